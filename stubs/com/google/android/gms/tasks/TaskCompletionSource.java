// Stand-in for Play services' task completion source, TaskCompletionSource: keeps the result or
// the error a task ended with.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private T result;
    private Exception error;

    /** Ends the task with an error. */
    public synchronized void setException(Exception e) {
        error = e;
    }

    /** Ends the task with a result. */
    public synchronized void setResult(T value) {
        // A second completion overwrites here; Play services throws.
        result = value;
    }
}
