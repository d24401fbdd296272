/*
 * Empty interface with no methods for implementers to provide.
 */
package com.google.android.gms.analytics.internal;

interface Marker2 {
}
