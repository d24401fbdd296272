// Stand-in for a component of Play services analytics (obfuscated name c.cb), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class cb extends aw {
    public cb(az analyticsContext) {
        super(analyticsContext);
    }
}
