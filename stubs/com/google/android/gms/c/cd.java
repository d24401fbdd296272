// Stand-in for a component of Play services analytics (obfuscated name c.cd), made by c.ba for the
// analytics context c.az; the code calls none of its own members.
package com.google.android.gms.c;

public class cd extends aw {
    public cd(az analyticsContext) {
        super(analyticsContext);
    }
}
