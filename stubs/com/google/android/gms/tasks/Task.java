package com.google.android.gms.tasks;

/** Stand-in for com.google.android.gms.tasks.Task with the members the code calls. */
public abstract class Task<TResult> {
    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract boolean isSuccessful();

    /** A successful task hands its result to the listener on the executor. */
    public Task<TResult> addOnSuccessListener(java.util.concurrent.Executor executor, s5.e_2 listener) {
        // Fires only if the task is already done; the real Task also notifies listeners once it
        // completes later.
        if (isSuccessful()) {
            executor.execute(() -> listener.onSuccess(getResult()));
        }
        return this;
    }

    /** A failed task hands its exception to the listener on the executor. */
    public Task<TResult> addOnFailureListener(java.util.concurrent.Executor executor, s5.a_2 listener) {
        if (getException() != null) {
            executor.execute(() -> listener.d(getException()));
        }
        return this;
    }
}
