/*
 * Single-method callback that is handed a Throwable describing an error.
 */
package com.google.android.gms.analytics.internal;

public interface ErrorListener {
    void onError(Throwable error);
}
