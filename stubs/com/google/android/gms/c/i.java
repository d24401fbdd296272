// Stand-in for Play services' sign-in callbacks (obfuscated name c.i): receives the sign-in response.
package com.google.android.gms.c;

public interface i {
    void do__2(p response);
}
