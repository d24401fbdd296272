/*
 * Keeps the application context and builds the components that take an az context. Every factory
 * method creates a new object, except case_, which returns the shared DefaultClock instance, and
 * do__2, which gets its object from lpt3's static do_.
 */
package com.google.android.gms.c;

import android.content.Context;

public class ba {
    private final Context do_;
    private final Context if_;

    public ba(Context context) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(context);
        // The application context is stored instead of the context passed in, so a short-lived
        // context is not held. do_ and if_ end up pointing to the same object.
        Context applicationContext = context.getApplicationContext();
        // Throws a NullPointerException with this message if the context has no application
        // context.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(applicationContext, "Application context can't be null");
        this.do_ = applicationContext;
        this.if_ = applicationContext;
    }

    public bc break_(az analyticsContext) {
        return new bc(analyticsContext);
    }

    protected bm byte_(az analyticsContext) {
        return new bm(analyticsContext);
    }

    /**
     * The az argument is ignored, and every call returns the same process-wide clock.
     */
    protected com.google.android.gms.common.util.Clock case_(az analyticsContext) {
        return com.google.android.gms.common.util.DefaultClock.getInstance();
    }

    public bq catch_(az analyticsContext) {
        return new bq(analyticsContext);
    }

    protected com.google.android.gms.analytics.prn char_(az analyticsContext) {
        return new com.google.android.gms.analytics.prn(analyticsContext);
    }

    public cd class_(az analyticsContext) {
        return new cd(analyticsContext);
    }

    public Context do_() {
        return this.do_;
    }

    protected com.google.android.gms.analytics.lpt3 do__2(Context context) {
        return com.google.android.gms.analytics.lpt3.do_(context);
    }

    protected bp do__3(az analyticsContext) {
        return new bp(analyticsContext);
    }

    /**
     * bf, like av in long_, also receives this factory. It is package-private, as goto_ is.
     */
    bf else_(az analyticsContext) {
        return new bf(analyticsContext, this);
    }

    protected au for_(az analyticsContext) {
        return new au(analyticsContext);
    }

    cb goto_(az analyticsContext) {
        return new cb(analyticsContext);
    }

    public Context if_() {
        return this.if_;
    }

    protected be if__2(az analyticsContext) {
        return new be(analyticsContext);
    }

    protected bh int_(az analyticsContext) {
        return new bh(analyticsContext);
    }

    protected av long_(az analyticsContext) {
        return new av(analyticsContext, this);
    }

    protected ci new_(az analyticsContext) {
        return new ci(analyticsContext);
    }

    public bd this_(az analyticsContext) {
        return new bd(analyticsContext);
    }

    protected ca try_(az analyticsContext) {
        return new ca(analyticsContext);
    }

    public cc void_(az analyticsContext) {
        return new cc(analyticsContext);
    }
}
