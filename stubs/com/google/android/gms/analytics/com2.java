// Stand-in for Play services analytics' logger (obfuscated name analytics.com2), as c.bz uses it.
package com.google.android.gms.analytics;

public interface com2 {
    /** Lowest level logged: 0 verbose, 1 info, 2 warning, 3 error. */
    int do_();

    /** Verbose. */
    void do__2(String message);

    /** Error. */
    void for_(String message);

    /** Warning. */
    void if_(String message);
}
