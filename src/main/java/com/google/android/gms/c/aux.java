/*
 * Gathers one connection result per ck client into a map and counts down the results still
 * expected. The task completes once, when the last expected result arrives, with an exception if
 * any result failed.
 */
package com.google.android.gms.c;

import java.util.Set;

public final class aux {
    private android.support.v4.util.ArrayMap<ck<?>, com.google.android.gms.common.ConnectionResult> do_;
    private int for_;
    private com.google.android.gms.tasks.TaskCompletionSource<Void> if_;
    private boolean int_;

    public Set<ck<?>> do_() {
        return this.do_.keySet();
    }

    public void do__2(ck<?> client, com.google.android.gms.common.ConnectionResult result) {
        this.do_.put(client, result);
        // Completion fires only on the call that brings for_ to exactly zero, so for_ must first
        // hold the number of results expected.
        this.for_--;
        if (!result.isSuccess()) {
            // int_ is never reset, so one failure fails the whole batch.
            this.int_ = true;
        }
        // Once every result is in, complete with an error if any of them failed.
        if (this.for_ == 0) {
            if (this.int_) {
                this.if_.setException(new com.google.android.gms.common.api.AvailabilityException(this.do_));
            } else {
                this.if_.setResult(null);
            }
        }
    }
}
