// Stand-in for a Play services API handle, GoogleApi; the code only holds it.
package com.google.android.gms.common.api;

public class GoogleApi<O> {
}
