/*
 * Declares a client with a connect step and a sign-in step that takes callbacks.
 */
package com.google.android.gms.c;

public interface SignInClient extends com.google.android.gms.common.api.Api.Client {
    void connect();

    void signIn(i signInCallbacks);
}
