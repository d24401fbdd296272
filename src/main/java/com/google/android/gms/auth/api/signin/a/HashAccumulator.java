/*
 * Folds values into a running hash that starts at 1; each add multiplies the current hash by
 * multiplier and then adds the new value, and every add returns this so calls chain.
 */
package com.google.android.gms.auth.api.signin.a;

public class HashAccumulator {
    static int multiplier = 31;
    private int hash = 1;

    public int hash() {
        return this.hash;
    }

    public HashAccumulator addObject(Object obj) {
        int i = multiplier * this.hash;
        this.hash = (obj == null ? 0 : obj.hashCode()) + i;
        return this;
    }

    public HashAccumulator addBoolean(boolean b) {
        // With multiplier 31, addObject(null) then addBoolean(true) gives 1*31+0 = 31, then
        // 31*31+1 = 962.
        this.hash = (multiplier * this.hash) + (b ? 1 : 0);
        return this;
    }
}
