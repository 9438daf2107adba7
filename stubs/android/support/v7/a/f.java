package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's action bar activity: an Activity whose g() hands out its
 * framework action bar.
 */
public class f extends Activity {
    public a g() {
        return new a(getActionBar());
    }
}
