/*
 * Holds an immutable set of sign-in options, readable through its getters. The constructor is
 * private, so instances come only from Builder. Builder.build() always passes false for every flag
 * and null for both strings and both Longs, so DEFAULT and every built instance carry the same
 * empty settings.
 */
package com.google.android.gms.c;

import com.google.android.gms.common.api.Api.ApiOptions;

public final class SignInOptions implements ApiOptions.Optional {
    /**
     * Built once when the class initialises, through the same Builder any caller uses.
     */
    public static final SignInOptions DEFAULT = (new Builder()).build();
    private final boolean offlineAccessRequested;
    private final String serverClientId;
    private final boolean idTokenRequested;
    private final boolean forceCodeForRefreshToken;
    private final String hostedDomain;
    private final boolean waitForAccessTokenRefresh;
    private final Long authApiSignInModuleVersion;
    private final Long realClientLibraryVersion;

    /**
     * Argument order differs from field order: idTokenRequested comes before serverClientId here, so
     * keep calls positional with care.
     */
    private SignInOptions(boolean offlineAccessRequested, boolean idTokenRequested, String serverClientId, boolean forceCodeForRefreshToken, String hostedDomain, boolean waitForAccessTokenRefresh, Long authApiSignInModuleVersion, Long realClientLibraryVersion) {
        this.offlineAccessRequested = offlineAccessRequested;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        // Field assignment order here has no effect on the result; only the parameter positions
        // matter.
        this.waitForAccessTokenRefresh = waitForAccessTokenRefresh;
        this.hostedDomain = hostedDomain;
        this.authApiSignInModuleVersion = authApiSignInModuleVersion;
        this.realClientLibraryVersion = realClientLibraryVersion;
    }

    /**
     * Null means no sign-in module version was given.
     */
    public Long getAuthApiSignInModuleVersion() {
        return this.authApiSignInModuleVersion;
    }

    /**
     * Null means no client library version was given.
     */
    public Long getRealClientLibraryVersion() {
        return this.realClientLibraryVersion;
    }

    public boolean isOfflineAccessRequested() {
        return this.offlineAccessRequested;
    }

    public String getServerClientId() {
        return this.serverClientId;
    }

    public boolean isIdTokenRequested() {
        return this.idTokenRequested;
    }

    public boolean isForceCodeForRefreshToken() {
        return this.forceCodeForRefreshToken;
    }

    public String getHostedDomain() {
        return this.hostedDomain;
    }

    /**
     * Unlike the other boolean getters, this one has no "is" prefix.
     */
    public boolean waitForAccessTokenRefresh() {
        return this.waitForAccessTokenRefresh;
    }

    public final static class Builder {
        public Builder() {
        }

        public SignInOptions build() {
            // Positions map to offlineAccessRequested, idTokenRequested, serverClientId,
            // forceCodeForRefreshToken, hostedDomain, waitForAccessTokenRefresh and the two
            // version Longs, so every option ends up false or null.
            return new SignInOptions(false, false, (String) null, false, (String) null, false,
                    (Long) null, (Long) null);
        }
    }
}
