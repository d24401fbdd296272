// Stand-in for a component of Play services analytics (obfuscated name c.be), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class be extends aw {
    public be(az analyticsContext) {
        super(analyticsContext);
    }
}
