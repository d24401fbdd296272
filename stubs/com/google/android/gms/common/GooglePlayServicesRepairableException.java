// Stand-in for Play services' "repairable" error, GooglePlayServicesRepairableException, thrown when
// Play services could be installed or updated to go on.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        // Keeps no status code or intent, unlike the Play services class.
        super(message);
    }
}
