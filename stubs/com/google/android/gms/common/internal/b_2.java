// Stand-in for Play services' account accessor handed back with a resolved account (obfuscated name
// common.internal.b_2); the code only passes it on.
package com.google.android.gms.common.internal;

public interface b_2 {
}
