// Stand-in for a component of Play services analytics (obfuscated name c.bc), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class bc extends aw {
    public bc(az analyticsContext) {
        super(analyticsContext);
    }
}
