// Stand-in for Play services' call result, Result: its status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
