// Stand-in for Play services' client settings (obfuscated name common.internal.lpt2); the code reads
// back only the sign-in options.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.c.c_2;
import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Set;

public final class lpt2 {
    private final c_2 signInOptions;

    public lpt2(Account account, Set<Scope> scopes, Map optionalApis, int gravity, View view,
                String realClientPackage, String realClientClass, c_2 signInOptions) {
        this.signInOptions = signInOptions;
    }

    public c_2 try_() {
        return signInOptions;
    }
}
