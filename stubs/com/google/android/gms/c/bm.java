// Stand-in for a component of Play services analytics (obfuscated name c.bm), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class bm extends aw {
    public bm(az analyticsContext) {
        super(analyticsContext);
    }
}
