package com.google.android.gms.auth.api.signin.a;

public class nul {
    /**
     * Multiplier for the running hash, as in the usual 31 * h + x scheme.
     */
    static int do_ = 31;
    private int if_ = 1;

    public int do_() {
        return this.if_;
    }

    public nul do__2(Object obj) {
        int i = do_ * this.if_;
        // A null object adds 0, so null and an object whose hash is 0 hash alike; e.g. starting at
        // 1, adding "a" (97) gives 31 + 97 = 128.
        this.if_ = (obj == null ? 0 : obj.hashCode()) + i;
        return this;
    }

    public nul do__3(boolean b) {
        this.if_ = (do_ * this.if_) + (b ? 1 : 0);
        return this;
    }
}
