/*
 * Stand-in for Play services' Task, as the Firebase Auth stand-in returns it: a task that is
 * already complete, failed with an exception or not, and tells its listener at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.support.annotation.NonNull;

public class Task<TResult> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull Activity activity, @NonNull OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
