// Stand-in for Play services' sign-in options, as kept in the sign-in preferences (JSON with a
// "scopes" array).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    /**
     * Reads only the "scopes" array, and a missing array gives an empty list; Play services' own
     * parser also reads the account and the other sign-in settings.
     */
    public static GoogleSignInOptions do_(String json) throws JSONException {
        JSONArray names = new JSONObject(json).optJSONArray("scopes");
        List<Scope> scopes = new ArrayList<>();
        for (int i = 0; names != null && i < names.length(); i++) {
            scopes.add(new Scope(names.getString(i)));
        }
        return new GoogleSignInOptions(scopes);
    }

    public List<Scope> getScopes() {
        return scopes;
    }
}
