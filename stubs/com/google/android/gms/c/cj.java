// Stand-in for a Play services type that c.com9 holds (obfuscated name c.cj); no member is used.
package com.google.android.gms.c;

public class cj {
}
