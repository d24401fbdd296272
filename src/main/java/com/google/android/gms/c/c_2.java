package com.google.android.gms.c;

import com.google.android.gms.common.api.Api.ApiOptions;

/**
 * Immutable; every option is fixed at construction.
 */
public final class c_2 implements ApiOptions.Optional {
    public static final c_2 do_ = (new aux()).do_();
    private final boolean if_;
    private final String int_;
    private final boolean for_;
    private final boolean new_;
    private final String try_;
    private final boolean byte_;
    private final Long case_;
    private final Long char_;

    /**
     * Argument order differs from field order: userId comes before autoTrack here, so keep calls
     * positional with care.
     */
    private c_2(boolean enabled, boolean debug, String clientId, boolean secure, String userId, boolean autoTrack, Long sessionTimeout, Long dispatchInterval) {
        this.if_ = enabled;
        this.for_ = debug;
        this.int_ = clientId;
        this.new_ = secure;
        this.byte_ = autoTrack;
        this.try_ = userId;
        this.case_ = sessionTimeout;
        this.char_ = dispatchInterval;
    }

    /**
     * Null means no session timeout was given.
     */
    public Long byte_() {
        return this.case_;
    }

    /**
     * Null means no dispatch interval was given.
     */
    public Long case_() {
        return this.char_;
    }

    public boolean do_() {
        return this.if_;
    }

    public String for_() {
        return this.int_;
    }

    public boolean if_() {
        return this.for_;
    }

    public boolean int_() {
        return this.new_;
    }

    public String new_() {
        return this.try_;
    }

    public boolean try_() {
        return this.byte_;
    }

    public final static class aux {
        public aux() {
        }

        /**
         * Produces the defaults: every flag false and every optional value null.
         */
        public c_2 do_() {
            return new c_2(false, false, (String) null, false, (String) null, false,
                    (Long) null, (Long) null);
        }
    }
}
