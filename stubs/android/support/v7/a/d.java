package android.support.v7.a;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.view.View;

/**
 * Stand-in for the support library's action bar tab: hands each call on to the framework tab,
 * which keeps this object as its tag.
 */
public class d {
    final ActionBar.Tab tab;

    d(ActionBar.Tab tab) {
        this.tab = tab;
        tab.setTag(this);
    }

    public void a(CharSequence text) {
        tab.setText(text);
    }

    public CharSequence c() {
        return tab.getText();
    }

    public void a(final e listener) {
        tab.setTabListener(new ActionBar.TabListener() {
            public void onTabSelected(ActionBar.Tab t, FragmentTransaction ft) {
                listener.a(d.this, null);
            }

            public void onTabUnselected(ActionBar.Tab t, FragmentTransaction ft) {
                listener.b(d.this, null);
            }

            public void onTabReselected(ActionBar.Tab t, FragmentTransaction ft) {
                listener.c(d.this, null);
            }
        });
    }

    public void a(View view) {
        tab.setCustomView(view);
    }

    public View d() {
        return tab.getCustomView();
    }
}
