/*
 * Base class for components that share one az context object. Its accessor methods return
 * companion objects from that context on each call. Its log overloads all go to one private log
 * method, which passes the raw arguments to a ca handler when the context provides one. Otherwise
 * it formats a single line and writes it to Android's Log under the configured tag.
 */
package com.google.android.gms.c;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class aw {
    private final az do_;

    protected aw(az analyticsContext) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(analyticsContext);
        this.do_ = analyticsContext;
    }

    /**
     * Turns one log argument into text: null becomes "", a String is returned as is, and anything
     * else uses toString.
     */
    private static String do_(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            return obj == Boolean.TRUE ? "true" : "false";
        } else {
            if (obj instanceof Throwable) {
                return ((Throwable) obj).toString();
            }
            return obj.toString();
        }
    }

    /**
     * When a handler exists it gets the unformatted arguments and its own result decides the rest.
     * The fallback checks Log.isLoggable first, so no string is built when the level is disabled.
     */
    private void log(int level, String msg, Object param1, Object param2, Object param3) {
        ca cmdHandler = null;
        if (this.do_ != null) {
            cmdHandler = this.do_.byte_();
        }
        if (cmdHandler != null) {
            cmdHandler.do__2(level, msg, param1, param2, param3);
            return;
        }
        String tag = bt.LOG_TAG.get();
        if (Log.isLoggable(tag, level)) {
            Log.println(level, tag, for_(msg, param1, param2, param3));
        }
    }

    /**
     * Joins the message and the non-empty arguments. For example, ("Sent", "a", null, "c") gives
     * "Sent: a, c", an empty message gives "a, c", and all-empty input gives "".
     */
    protected static String for_(String message, Object param1, Object param2, Object param3) {
        if (message == null) {
            message = "";
        }
        String p1 = do_(param1);
        String p2 = do_(param2);
        String p3 = do_(param3);
        StringBuilder builder = new StringBuilder();
        // The separator starts empty and becomes ": " after the message or ", " after an argument,
        // so no text begins with a stray separator.
        String postFix = "";
        if (!TextUtils.isEmpty(message)) {
            builder.append(message);
            postFix = ": ";
        }
        if (!TextUtils.isEmpty(p1)) {
            builder.append(postFix);
            builder.append(p1);
            postFix = ", ";
        }
        if (!TextUtils.isEmpty(p2)) {
            builder.append(postFix);
            builder.append(p2);
            postFix = ", ";
        }
        if (!TextUtils.isEmpty(p3)) {
            builder.append(postFix);
            builder.append(p3);
        }
        return builder.toString();
    }

    /**
     * This and the accessors below fetch the object from the shared context on every call and
     * cache nothing here.
     */
    protected com.google.android.gms.analytics.lpt3 break_() {
        return this.do_.case_();
    }

    public com.google.android.gms.analytics.prn catch_() {
        return this.do_.goto_();
    }

    public az char_() {
        return this.do_;
    }

    protected av class_() {
        return this.do_.char_();
    }

    protected bq const_() {
        return this.do_.else_();
    }

    /**
     * The shorter log overloads pass null for the unused slots, and the formatter drops null
     * values.
     */
    public void logVerbose(String message, Object a) {
        log(Log.VERBOSE, message, a, null, null);
    }

    public void logVerbose(String message, Object a, Object b) {
        log(Log.VERBOSE, message, a, b, null);
    }

    public void logDebug(String message, Object a, Object b, Object c) {
        log(Log.DEBUG, message, a, b, c);
    }

    /**
     * Only the Android log setting for the tag is checked, not whether a ca handler is present.
     */
    public boolean double_() {
        return Log.isLoggable(bt.LOG_TAG.get(), Log.VERBOSE);
    }

    protected void else_() {
        this.do_.final_();
    }

    protected ci final_() {
        return this.do_.long_();
    }

    protected cd float_() {
        return this.do_.this_();
    }

    public void logDebug(String message) {
        log(Log.DEBUG, message, null, null, null);
    }

    public void logInfo(String message, Object a) {
        log(Log.INFO, message, a, null, null);
    }

    public void logWarn(String message, Object a, Object b) {
        log(Log.WARN, message, a, b, null);
    }

    protected com.google.android.gms.common.util.Clock goto_() {
        return this.do_.int_();
    }

    public void logVerbose(String message) {
        log(Log.VERBOSE, message, null, null, null);
    }

    public void logDebug(String message, Object a) {
        log(Log.DEBUG, message, a, null, null);
    }

    public void logDebug(String message, Object a, Object b) {
        log(Log.DEBUG, message, a, b, null);
    }

    public void logWarn(String message, Object a, Object b, Object c) {
        log(Log.WARN, message, a, b, c);
    }

    public void logInfo(String message) {
        log(Log.INFO, message, null, null, null);
    }

    public void logWarn(String message, Object a) {
        log(Log.WARN, message, a, null, null);
    }

    public void logError(String message, Object a, Object b) {
        log(Log.ERROR, message, a, b, null);
    }

    protected Context long_() {
        return this.do_.if_();
    }

    public void logWarn(String message) {
        log(Log.WARN, message, null, null, null);
    }

    public void logError(String message, Object a) {
        log(Log.ERROR, message, a, null, null);
    }

    protected bh short_() {
        return this.do_.catch_();
    }

    protected au super_() {
        return this.do_.break_();
    }

    protected ca this_() {
        return this.do_.try_();
    }

    protected be throw_() {
        return this.do_.class_();
    }

    public void logError(String message) {
        log(Log.ERROR, message, null, null, null);
    }

    protected bm void_() {
        return this.do_.new_();
    }

    protected bp while_() {
        return this.do_.const_();
    }
}
