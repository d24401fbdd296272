/*
 * Resolves a failed Google Play services connection on the main thread. if__2 records one result
 * and its error code and posts aux. aux either starts the result's own resolution, shows an error
 * dialog, shows a dialog while the service updates, or passes the failure to the subclass through
 * do_. if_() clears the recorded state so another failure can be taken, and onCancel reports a
 * cancel and then clears it too.
 */
package com.google.android.gms.c;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiActivity;

/**
 * Manages what to do when a connection to Google Play services fails.
 */
public abstract class nul extends com6 implements DialogInterface.OnCancelListener {
    protected com.google.android.gms.common.GoogleApiAvailability for_;
    private int try_;
    private Handler byte_ = new Handler(Looper.getMainLooper());
    private com.google.android.gms.common.ConnectionResult new_;

    protected boolean if_;

    protected boolean do_;

    protected abstract void do_(com.google.android.gms.common.ConnectionResult connectionResult, int errorCode);

    protected abstract void do__2();

    /* Clears the pending resolution state. */
    protected void if_() {
        // An error code of -1 goes with no recorded result.
        try_ = -1;
        if_ = false;
        new_ = null;
        do__2();
    }

    /**
     * While a failure is pending (if_ is true), later failures are dropped until if_() resets the
     * state.
     */
    public void if__2(com.google.android.gms.common.ConnectionResult connectionResult, int errorCode) {
        if (if_) {
            return;
        }

        if_ = true;
        this.try_ = errorCode;
        this.new_ = connectionResult;
        // Posting to the main looper runs the resolution steps on the UI thread whatever thread
        // called in.
        byte_.post(new aux());
    }

    private class aux implements Runnable {
        @Override
        public void run() {
            // When do_ is false the pending state stays set, so later if__2 calls are ignored
            // until if_() runs.
            if (!nul.this.do_) {
                return;
            }

            if (nul.this.new_.hasResolution()) {
                /* Let Google Play services handle the resolution. */
                nul.this.int_.do__2(GoogleApiActivity.if_(nul.this.for_(), nul.this.new_.getResolution(), nul.this.try_, false), 1);
            } else if (nul.this.for_.isUserResolvableError(nul.this.new_.getErrorCode())) {
                /* A recognized error: show the Google Play services error dialog. */
                nul.this.for_.do__16(nul.this.for_(), nul.this.int_,
                        nul.this.new_.getErrorCode(), 2, nul.this);
            } else if (nul.this.new_.getErrorCode() == com.google.android.gms.common.ConnectionResult.SERVICE_UPDATING) {
                // Shows a dialog while the service updates; the callback clears the state and
                // dismisses the dialog if it is still showing.
                final Dialog dialog = nul.this.for_.do__8(nul.this.for_(), nul.this);
                nul.this.for_.do__11(
                        nul.this.for_().getApplicationContext(),
                        new com5.aux() {
                            @Override
                            public void do_() {
                                nul.this.if_();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                // Errors with no resolution and no known dialog go to the subclass with the
                // recorded error code.
                nul.this.do_(nul.this.new_, nul.this.try_);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is reported as CANCELED with no resolution and the recorded error code, and
        // only then is the state cleared.
        do_(new com.google.android.gms.common.ConnectionResult(com.google.android.gms.common.ConnectionResult.CANCELED, null), try_);
        if_();
    }
}
