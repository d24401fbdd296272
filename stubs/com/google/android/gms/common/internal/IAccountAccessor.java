// Stand-in for Play services' account accessor handed back with a resolved account,
// IAccountAccessor; the code only passes it on.
package com.google.android.gms.common.internal;

public interface IAccountAccessor {
}
