package com.google.android.gms.tasks;

/** Stand-in for com.google.android.gms.tasks.Task under the shrunk names the code calls. */
public abstract class Task<TResult> {
    /** getException */
    public abstract Exception d();

    /** getResult */
    public abstract TResult e();

    /** isSuccessful */
    public abstract boolean f();

    /** addOnSuccessListener: a successful task hands its result to the listener on the executor. */
    public Task<TResult> b(java.util.concurrent.Executor executor, s5.e_2 listener) {
        if (f()) {
            executor.execute(() -> listener.onSuccess(e()));
        }
        return this;
    }

    /** addOnFailureListener: a failed task hands its exception to the listener on the executor. */
    public Task<TResult> a(java.util.concurrent.Executor executor, s5.a_2 listener) {
        if (d() != null) {
            executor.execute(() -> listener.d(d()));
        }
        return this;
    }
}
