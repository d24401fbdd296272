// Stand-in for Play services' pending API call (obfuscated name c.prn); c.lpt4 only names its type.
package com.google.android.gms.c;

public class prn<R> {
}
