/*
 * Gives one lazily created, process-wide store over the private "com.google.android.gms.signin"
 * SharedPreferences file and reads sign-in data from it. An account is found in two steps: the
 * value under "defaultGoogleSignInAccount" gives an id, and the JSON under
 * "googleSignInAccount:<id>" is parsed into the account. Options are read the same way under
 * "googleSignInOptions:<hash>". Every preference read goes through getFromStore under the instance
 * lock, and a missing id, a missing entry or bad JSON gives null.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class Storage {
    private static Storage instance;
    private static final Lock creationLock = new ReentrantLock();
    private final Lock storeLock = new ReentrantLock();
    private final SharedPreferences prefs;

    Storage(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * The static lock makes the check and the creation atomic, so concurrent first calls still
     * share one instance. It is built from the application context, and later calls ignore the
     * context they pass.
     */
    public static Storage getInstance(Context context) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        creationLock.lock();
        try {
            if (instance == null) {
                instance = new Storage(context.getApplicationContext());
            }
            return instance;
        } finally {
            creationLock.unlock();
        }
    }

    /**
     * Joins the two parts with a colon, so ("googleSignInAccount", "abc") gives
     * "googleSignInAccount:abc". A null part becomes "null", both in the capacity sum and in the
     * appended text.
     */
    private String storeKey(String key, String secondaryKey) {
        String separator = ":";
        StringBuilder stringBuilder = new StringBuilder((String.valueOf(separator).length() + String.valueOf(key).length()) + String.valueOf(secondaryKey).length());
        stringBuilder.append(key);
        stringBuilder.append(separator);
        stringBuilder.append(secondaryKey);
        return stringBuilder.toString();
    }

    public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        return getGoogleSignInAccount(getFromStore("defaultGoogleSignInAccount"));
    }

    /**
     * A null or empty id returns null without touching the preferences.
     */
    GoogleSignInAccount getGoogleSignInAccount(String guid) {
        if (!TextUtils.isEmpty(guid)) {
            String json = getFromStore(storeKey("googleSignInAccount", guid));
            if (json != null) {
                try {
                    return GoogleSignInAccount.do_(json);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    protected String getFromStore(String key) {
        this.storeLock.lock();
        try {
            // Mode 0 at construction is Context.MODE_PRIVATE. A null default means an absent key
            // reads as null.
            return this.prefs.getString(key, null);
        } finally {
            this.storeLock.unlock();
        }
    }

    public GoogleSignInOptions getSavedDefaultGoogleSignInOptions() {
        return getGoogleSignInOptions(getFromStore("defaultGoogleSignInAccount"));
    }

    GoogleSignInOptions getGoogleSignInOptions(String hash) {
        if (!TextUtils.isEmpty(hash)) {
            String json = getFromStore(storeKey("googleSignInOptions", hash));
            if (json != null) {
                try {
                    return GoogleSignInOptions.do_(json);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
