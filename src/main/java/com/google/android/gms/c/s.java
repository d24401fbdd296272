/*
 * Keeps one process-wide instance: do_ installs the first instance it builds and returns it on
 * every call. The constructor and do__2 ignore their arguments.
 */
package com.google.android.gms.c;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.atomic.AtomicReference;

public class s {
    
    private static final AtomicReference<s> do_ = new AtomicReference<s>();
    
    s(Context appContext) {
    }
    
    public static s do_(Context context) {
        s.do_.compareAndSet(null, new s(context));
        return do_.get();
    }
    
    public void do__2(FirebaseApp firebase) {
    }
}
