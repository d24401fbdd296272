// Stand-in for a component of Play services analytics (obfuscated name c.bf), made by c.ba with
// itself as a second argument; the code calls none of its own members.
package com.google.android.gms.c;

public class bf extends aw {
    public bf(az analyticsContext, ba factory) {
        super(analyticsContext);
    }
}
