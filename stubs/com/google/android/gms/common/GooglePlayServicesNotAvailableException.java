// Stand-in for Play services' "not available" error, GooglePlayServicesNotAvailableException.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        // Unlike Play services, the code is not kept in an errorCode field.
        super("Google Play services not available, error " + errorCode);
    }
}
