/*
 * Holds a shared Status with code 8 and a connection-lost message, an empty prn array, and a
 * callback interface that takes one prn.
 */
package com.google.android.gms.c;

import com.google.android.gms.common.api.Status;

public class lpt4 {

    private static final prn<?>[] if_ = new prn[0];

    public static final Status do_ = new Status(8, "The connection to Google Play services was lost");

    interface aux {
        void do_(prn<?> result);
    }
}
