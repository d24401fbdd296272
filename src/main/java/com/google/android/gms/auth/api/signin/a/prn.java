package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Sign-in data read from the "com.google.android.gms.signin" SharedPreferences file.
 */
public class prn {
    private static prn if_;
    /**
     * Static lock guarding creation of the single shared instance.
     */
    private static final Lock do_ = new ReentrantLock();
    private final Lock for_ = new ReentrantLock();
    private final SharedPreferences int_;

    prn(Context context) {
        this.int_ = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static prn do_(Context context) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        do_.lock();
        try {
            if (if_ == null) {
                // Keeps the application context so the singleton does not hold on to an activity.
                if_ = new prn(context.getApplicationContext());
            }
            prn signInPreferences = if_;
            return signInPreferences;
        } finally {
            do_.unlock();
        }
    }

    private String do__2(String key, String secondaryKey) {
        String separator = ":";
        // The capacity is only a size hint; null key or secondaryKey are written as "null".
        StringBuilder stringBuilder = new StringBuilder((String.valueOf(separator).length() + String.valueOf(key).length()) + String.valueOf(secondaryKey).length());
        stringBuilder.append(key);
        stringBuilder.append(separator);
        stringBuilder.append(secondaryKey);
        return stringBuilder.toString();
    }

    public GoogleSignInAccount do__3() {
        // The stored default value serves as the guid naming the account entry
        // "googleSignInAccount:<guid>".
        return do__4(for_("defaultGoogleSignInAccount"));
    }

    GoogleSignInAccount do__4(String guid) {
        // Empty or null id, a missing entry, or invalid JSON all give null rather than throwing.
        if (!TextUtils.isEmpty(guid)) {
            String json = for_(do__2("googleSignInAccount", guid));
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

    protected String for_(String key) {
        // Per-instance lock around preference reads; separate from the static creation lock.
        this.for_.lock();
        try {
            String value = this.int_.getString(key, null);
            return value;
        } finally {
            this.for_.unlock();
        }
    }

    public GoogleSignInOptions if_() {
        // Reads the same default entry as the account lookup, used here as the options hash.
        return if__2(for_("defaultGoogleSignInAccount"));
    }

    GoogleSignInOptions if__2(String hash) {
        // Missing id, missing entry or bad JSON all yield null.
        if (!TextUtils.isEmpty(hash)) {
            String json = for_(do__2("googleSignInOptions", hash));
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
