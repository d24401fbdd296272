/*
 * Holds a cj, a GoogleApi instance and an int in public mutable fields.
 */
package com.google.android.gms.c;

public class com9 {
    public cj do_;
    public com.google.android.gms.common.api.GoogleApi<?> for_;
    public int if_;
}
