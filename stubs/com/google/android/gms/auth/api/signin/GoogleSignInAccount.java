// Stand-in for Play services' signed-in Google account, as kept in the sign-in preferences (JSON).
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    public static GoogleSignInAccount do_(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
