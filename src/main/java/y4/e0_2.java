/*
 * Wraps a remote IBinder with its interface descriptor and an int. asBinder returns the wrapped
 * binder, which meets the IInterface contract, so the proxy can stand where a binder interface is
 * expected.
 */
package y4;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The app's proxy of a remote account accessor, moved into this package by the shrinker.
 */
public final class e0_2 implements g, IInterface {
    public final IBinder a;
    public final String b;
    public final int c;

    public e0_2(IBinder remote, String descriptor, int kind) {
        this.a = remote;
        this.b = descriptor;
        this.c = kind;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }
}
