/*
 * Static logging front end. Each log method sends the message to the receiver from ca.if__5() when
 * there is one. Otherwise it writes to Android's Log under bt.LOG_TAG if the installed com2
 * logger's level allows it. Either way, it then also passes the message to the installed logger.
 * That logger lives in a volatile static field, is set to a bn at class load and can be replaced
 * through do__2.
 */
package com.google.android.gms.c;

import android.util.Log;

import com.google.android.gms.analytics.com2;

@Deprecated
public class bz {
    static {
        // Install a default logger when the class is loaded.
        do__2(new bn());
    }

    private static volatile com2 do_;

    public static com2 do_() {
        return do_;
    }

    public static void do__2(com2 newLogger) {
        do_ = newLogger;
    }

    /**
     * Logs a verbose message.
     */
    public static void do__3(String message) {
        ca receiver = ca.if__5();
        if (receiver != null) {
            receiver.logVerbose(message);
        } else if (do__5(0)) {
            Log.v(bt.LOG_TAG.get(), message);
        }
        // The volatile field is read once, so the null check and the call use the same logger.
        com2 newLogger = do_;
        if (newLogger == null) {
            return;
        }
        newLogger.do__2(message);
    }

    /**
     * Logs an error message, followed by the value when one is given.
     */
    public static void do__4(String key, Object value) {
        ca receiver = ca.if__5();
        if (receiver != null) {
            receiver.logError(key, value);
        } else if (do__5(3)) {
            String message;
            if (value != null) {
                String valueText = String.valueOf(value);
                // The capacity covers the key, the colon and the value; for example, key "x" with
                // value 5 gives "x:5".
                message = new StringBuilder(String.valueOf(key).length() + 1 + String.valueOf(valueText).length())
                        .append(key).append(":").append(valueText).toString();
            } else {
                message = key;
            }
            Log.e(bt.LOG_TAG.get(), message);
        }
        com2 newLogger = do_;
        if (newLogger == null) {
            return;
        }
        // Only the key reaches the installed logger, not the value.
        newLogger.for_(key);
    }

    public static boolean do__5(int level) {
        // Returns false when no logger is installed, so the Android Log output is skipped;
        // otherwise it returns true when the logger's level is at or below the given level.
        return do_() != null && do_().do_() <= level;
    }

    /**
     * Logs a warning message.
     */
    public static void if_(String message) {
        ca receiver = ca.if__5();
        if (receiver != null) {
            receiver.logWarn(message);
        } else if (do__5(2)) {
            Log.w(bt.LOG_TAG.get(), message);
        }
        com2 newLogger = do_;
        if (newLogger == null) {
            return;
        }
        newLogger.if_(message);
    }

}
