/*
 * Drives a sign-in client for the saved default scopes and hands its outcome to an aux callback.
 * do__10 disconnects any earlier client and collects the scopes. It then builds a new client on
 * the handler's looper, with this object as both connection listener and failure listener, and
 * connects it. onConnected starts signIn, and the response that arrives in do__2 is posted to the
 * handler so that if__2 runs on that looper and reports either the account accessor with the
 * scopes or a failure. char_, case_ and try_ are first set by do__10, so it has to run before the
 * other methods.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs the sign-in client and reports its result back on the handler's thread.
 */
public class lpt3 extends f implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    private final Context if_;
    private final Handler for_;
    private final com.google.android.gms.common.api.Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> int_;
    private final boolean new_;
    private aux char_;
    private SignInClient case_;
    private Set<Scope> try_;
    private com.google.android.gms.common.internal.ClientSettings byte_;
    private static com.google.android.gms.common.api.Api.AbstractClientBuilder<? extends SignInClient, SignInOptions> do_ = SignIn.CLIENT_BUILDER;

    public interface aux {
        void do_(com.google.android.gms.common.internal.IAccountAccessor accountAccessor, Set<Scope> scopes);
        void if_(com.google.android.gms.common.ConnectionResult connectionResult);
    }

    public lpt3(Context context, Handler handler) {
        this.if_ = context;
        this.for_ = handler;
        this.int_ = do_;
        // new_ is true here, so every do__10 call rebuilds try_ and byte_ from the saved options.
        this.new_ = true;
    }

    /**
     * Runs on the handler's thread. Success needs both the sign-in result and the resolve-account
     * result to succeed; a failure of either goes to char_.if_, and the client is disconnected on
     * every path.
     */
    private void if__2(final p signInResponse) {
        com.google.android.gms.common.ConnectionResult connectionResult = signInResponse.do_();
        if (connectionResult.isSuccess()) {
            com.google.android.gms.common.internal.ResolveAccountResponse resolveAccountResponse = signInResponse.if_();
            com.google.android.gms.common.ConnectionResult resolveConnectionResult = resolveAccountResponse.getConnectionResult();
            if (!resolveConnectionResult.isSuccess()) {
                String validString = String.valueOf(resolveConnectionResult);
                // The 48 presizes the builder for the fixed 48-character message before the result
                // text is appended; the new Exception makes the log record this call stack.
                Log.wtf("SignInCoordinator", new StringBuilder(48 + validString.length()).append("Sign-in succeeded with resolve account failure: ").append(validString).toString(), new Exception());
                char_.if_(resolveConnectionResult);
                // Disconnects here because the early return skips the disconnect at the end of the
                // method.
                case_.disconnect();
                return;
            }
            // try_ is the scope set that do__10 built from the saved options, so the callback gets
            // the same scopes the client was configured with.
            char_.do_(resolveAccountResponse.getAccountAccessor(), try_);
        } else {
            char_.if_(connectionResult);
        }

        case_.disconnect();
    }

    public void do__9() {
        case_.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        case_.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        case_.signIn(this);
    }

    public void do__10(aux callbacks) {
        // Drops the client from an earlier call so it is not left connected once case_ is
        // replaced.
        if (case_ != null) {
            case_.disconnect();
        }

        if (new_) {
            com.google.android.gms.auth.api.signin.a.Storage prefs = com.google.android.gms.auth.api.signin.a.Storage.getInstance(if_);
            GoogleSignInOptions options = prefs.getSavedDefaultGoogleSignInOptions();
            // With no saved options the requested scope set is empty rather than null.
            if (options == null) {
                try_ = new HashSet<>();
            } else {
                try_ = new HashSet<>(options.getScopes());
            }
            byte_ = new com.google.android.gms.common.internal.ClientSettings(null, try_, null, 0, null, null, null, SignInOptions.DEFAULT);
        }

        // The client's callbacks come back to this object through onConnected,
        // onConnectionSuspended and onConnectionFailed.
        case_ = int_.buildClient(if_, for_.getLooper(), byte_,
                byte_.getSignInOptions(), this, this);
        // char_ is set before connect so that the callbacks started by connect find the current
        // listener.
        this.char_ = callbacks;

        case_.connect();
    }

    /** Hands the sign-in result over to the handler's thread. */
    @Override
    public void do__2(final p signInResponse) {
        // The posted Runnable captures only signInResponse; if__2 reads char_, case_ and try_ when
        // it runs, so it sees the values from the latest do__10 call.
        for_.post(new Runnable() {
            @Override
            public void run() {
                lpt3.this.if__2(signInResponse);
            }
        });
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        // Reports the failure straight to char_ on the thread that delivers it, without posting to
        // the handler.
        char_.if_(connectionResult);
    }
}
