// Stand-in for Play services' security-provider installer, ProviderInstaller. There is no Play
// services provider to install here: the platform's own TLS provider stays in use.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {
    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        // Installs nothing and never throws, unlike Play services.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
    }
}
