// Stand-in for a component of Play services analytics (obfuscated name c.bd), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class bd extends aw {
    public bd(az analyticsContext) {
        super(analyticsContext);
    }
}
