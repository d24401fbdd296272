// Stand-in for a component of Play services analytics (obfuscated name c.au), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class au extends aw {
    public au(az analyticsContext) {
        super(analyticsContext);
    }
}
