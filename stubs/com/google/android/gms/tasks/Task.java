package com.google.android.gms.tasks;

/** Stand-in for com.google.android.gms.tasks.Task under the shrunk names the code calls. */
public abstract class Task<TResult> {
    /** getException */
    public abstract Exception d();

    /** getResult */
    public abstract TResult e();

    /** isSuccessful */
    public abstract boolean f();
}
