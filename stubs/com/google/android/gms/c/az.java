// Stand-in for Play services analytics' context (obfuscated name c.az): the application context and
// the components that c.ba makes for it, handed to every c.aw component.
package com.google.android.gms.c;

import android.content.Context;

import com.google.android.gms.analytics.lpt3;
import com.google.android.gms.analytics.prn;
import com.google.android.gms.common.util.Clock;

public class az {
    private final Context context;
    private final Clock clock;
    private final ca monitor;
    private final lpt3 service;
    private final prn analytics;
    private final au au;
    private final av av;
    private final be be;
    private final bh bh;
    private final bm bm;
    private final bp bp;
    private final bq bq;
    private final cd cd;
    private final ci ci;

    public az(ba factory) {
        context = factory.do_();
        clock = factory.case_(this);
        monitor = factory.try_(this);
        service = factory.do__2(context);
        analytics = factory.char_(this);
        au = factory.for_(this);
        av = factory.long_(this);
        be = factory.if__2(this);
        bh = factory.int_(this);
        bm = factory.byte_(this);
        bp = factory.do__3(this);
        bq = factory.catch_(this);
        cd = factory.class_(this);
        ci = factory.new_(this);
    }

    public Context if_() {
        return context;
    }

    public Clock int_() {
        return clock;
    }

    /** The monitor that takes the components' log lines. */
    public ca byte_() {
        return monitor;
    }

    public ca try_() {
        return monitor;
    }

    public lpt3 case_() {
        return service;
    }

    public prn goto_() {
        return analytics;
    }

    public au break_() {
        return au;
    }

    public av char_() {
        return av;
    }

    public be class_() {
        return be;
    }

    public bh catch_() {
        return bh;
    }

    public bm new_() {
        return bm;
    }

    public bp const_() {
        return bp;
    }

    public bq else_() {
        return bq;
    }

    public cd this_() {
        return cd;
    }

    public ci long_() {
        return ci;
    }

    /** Checks the caller may use the context; every thread may here. */
    public void final_() {
    }
}
