// Stand-in for Play services' availability helper, GoogleApiAvailability. This device has no Play
// services, so no error can be resolved by the user; the dialogs are plain framework
// dialogs.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.c.com5;
import com.google.android.gms.c.com7;

public class GoogleApiAvailability {

    /** Whether the user could resolve the error (by installing or updating Play services). */
    public boolean isUserResolvableError(int errorCode) {
        // Always false here, whatever the code; the Play services class answers true for codes
        // such as SERVICE_MISSING.
        return false;
    }

    /** Shows an error dialog for errorCode; returns whether one was shown. */
    public boolean do__16(Activity activity, com7 host, int errorCode, int requestCode,
                          DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return true;
    }

    /** Shows a progress dialog while Play services are being updated. */
    public Dialog do__8(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /** Calls listener once a package is added (Play services installed or updated). */
    public com5 do__11(Context context, com5.aux listener) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        com5 receiver = new com5(listener);
        context.registerReceiver(receiver, filter);
        receiver.do__2(context);
        return receiver;
    }
}
