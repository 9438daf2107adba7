package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the support library's action bar: hands each call on to the framework ActionBar.
 */
public class a {
    final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void b(int navigationMode) {
        bar.setNavigationMode(navigationMode);
    }

    public d b() {
        return new d(bar.newTab());
    }

    public void a(d tab) {
        bar.addTab(tab.tab);
    }

    /** The selected tab, the same d that was added. */
    public d c() {
        return (d) bar.getSelectedTab().getTag();
    }

    public void a(View view) {
        bar.setCustomView(view);
    }

    public void b(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void a(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void a(int icon) {
        bar.setIcon(icon);
    }

    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void b(Drawable background) {
        bar.setStackedBackgroundDrawable(background);
    }
}
