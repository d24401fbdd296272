package com.google.android.gms.c;

/**
 * Adds two more methods on top of the base interface it extends.
 */
public interface b_2 extends com.google.android.gms.common.api.Api.Client {
    void case_();

    void do__2(i signInCallbacks);
}
