// Stand-in for a component of Play services analytics (obfuscated name c.bp), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class bp extends aw {
    public bp(az analyticsContext) {
        super(analyticsContext);
    }
}
