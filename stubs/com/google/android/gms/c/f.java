// Stand-in for the base of Play services' sign-in callbacks (obfuscated name c.f), extended by c.lpt3.
package com.google.android.gms.c;

public abstract class f implements i {
}
