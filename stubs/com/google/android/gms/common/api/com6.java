// Stand-in for a Play services API handle (obfuscated name common.api.com6); the code only holds it.
package com.google.android.gms.common.api;

public class com6<O> {
}
