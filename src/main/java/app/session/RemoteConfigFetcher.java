/*
 * Suspend block with three behaviours chosen by kind, all sharing the value field. invoke first
 * calls create, which makes a fresh block bound to the argument, and then runs invokeSuspend on
 * that copy with Empty.INSTANCE, so the receiver's own value is not overwritten. Kind 0 logs a
 * remote-config fetch failure for the bound String and returns Empty. Kind 1 reports whether the
 * bound LoadState is not a PendingState. Kind 2 returns the bound PropertyClickListener. Every
 * branch of invokeSuspend calls ConnectionConfigurer.checkResult on the resumed value before doing
 * its work.
 */
package app.session;

import android.util.Log;

import common.Empty;

import continuation.SuspendBlock;

import coroutine.Continuation;

import function.TwoArgFunction;

import loading.LoadState;
import loading.PendingState;

import support.ConnectionConfigurer;

public final class RemoteConfigFetcher extends SuspendBlock implements TwoArgFunction {
    /**
     * Holds the bound argument, whose type depends on kind: String for 0, LoadState for 1 and
     * PropertyClickListener for 2.
     */
    public Object value;
    public final int kind;

    public RemoteConfigFetcher(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (this.kind) {
            case 0:
                RemoteConfigFetcher remoteConfigFetcher = new RemoteConfigFetcher(2, completion, 0);
                remoteConfigFetcher.value = obj;
                return remoteConfigFetcher;
            case 1:
                RemoteConfigFetcher remoteConfigFetcher2 = new RemoteConfigFetcher(2, completion, 1);
                remoteConfigFetcher2.value = obj;
                return remoteConfigFetcher2;
            default:
                // Kind 2 builds its copy with the second constructor from this instance's value.
                return new RemoteConfigFetcher((PropertyClickListener) this.value, completion);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                ConnectionConfigurer.checkResult(obj);
                String str = (String) this.value;
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + str);
                return Empty.INSTANCE;
            case 1:
                ConnectionConfigurer.checkResult(obj);
                // A PendingState gives false and any other LoadState gives true.
                return Boolean.valueOf(!((LoadState) this.value instanceof PendingState));
            default:
                ConnectionConfigurer.checkResult(obj);
                return (PropertyClickListener) this.value;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                RemoteConfigFetcher remoteConfigFetcher = (RemoteConfigFetcher) create((String) obj, (Continuation) obj2);
                Empty empty = Empty.INSTANCE;
                // Kind 0 returns Empty itself after running the copy, which is the same value the
                // copy returns.
                remoteConfigFetcher.invokeSuspend(empty);
                return empty;
            case 1:
                return ((RemoteConfigFetcher) create((LoadState) obj, (Continuation) obj2)).invokeSuspend(Empty.INSTANCE);
            default:
                return ((RemoteConfigFetcher) create((PropertyClickListener) obj, (Continuation) obj2)).invokeSuspend(Empty.INSTANCE);
        }
    }

    /**
     * Fixes arity 2 and kind 2 and binds the listener in one step.
     */
    public RemoteConfigFetcher(PropertyClickListener propertyClickListener, Continuation completion) {
        super(2, completion);
        this.kind = 2;
        this.value = propertyClickListener;
    }
}
