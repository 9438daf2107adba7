package android.support.v7.a;

import android.support.v4.app.ad;

/**
 * Stand-in for the support library's tab listener: selected, unselected and reselected.
 */
public interface e {
    void a(d tab, ad transaction);

    void b(d tab, ad transaction);

    void c(d tab, ad transaction);
}
