// Stand-in for the Play services analytics settings type that c.bv implements (obfuscated name c.bk).
package com.google.android.gms.c;

public interface bk {
}
