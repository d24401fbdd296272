// Stand-in for Play services' task completion source (obfuscated name e.con): keeps the result or
// the error a task ended with.
package com.google.android.gms.e;

public class con<T> {
    private T result;
    private Exception error;

    /** Ends the task with an error. */
    public synchronized void do_(Exception e) {
        error = e;
    }

    /** Ends the task with a result. */
    public synchronized void do__2(T value) {
        result = value;
    }
}
