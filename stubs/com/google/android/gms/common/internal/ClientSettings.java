// Stand-in for Play services' client settings, ClientSettings; the code reads back only
// the sign-in options.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.c.SignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;

public final class ClientSettings {
    private final SignInOptions signInOptions;

    public ClientSettings(Account account, Set<Scope> scopes, Map optionalApis, int gravity, View view,
                          String realClientPackage, String realClientClass, SignInOptions signInOptions) {
        // Only signInOptions is kept; Play services keeps every argument.
        this.signInOptions = signInOptions;
    }

    public SignInOptions getSignInOptions() {
        return signInOptions;
    }
}
