// Stand-in for Play services' API key (obfuscated name c.ck), the key of per-API results in c.aux.
package com.google.android.gms.c;

public class ck<O> {
}
