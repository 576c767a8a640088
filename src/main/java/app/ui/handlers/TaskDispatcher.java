/*
 * Runs one of several unrelated jobs chosen by the integer mode given at construction. target and
 * payload are cast to whatever types that mode's branch of run() expects, so a caller must pair
 * each mode with matching objects or get a ClassCastException. The jobs cover view updates in
 * activities, delivering Task outcomes to listeners, chaining continuations, completing a task
 * from a Callable, draining a sequential executor's queue, publishing a lifecycle result, handling
 * connection and sign-in outcomes, placing a showcase highlight and its text, and asking the media
 * scanner to index a file. Mode 8 alone keeps extra state: drainQueue stores the running task in
 * payload, and toString reports it.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.dialogs.MediaScanCallback;
import app.export.MediaScanClient;
import app.model.UserInfo;
import app.model.WordPackage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.Task;
import com.torrefen.AWordPackage;
import com.torrefen.synch.AUserEdit;
import com.torrefen.synch.AUserRecovery;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.logging.Level;

public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch taken by run() and whether toString describes an executor worker; the
     * specialised constructors fix it at 7, 8 or 15.
     */
    public final int mode;
    /**
     * Not final because drainQueue writes the task it is currently running here and clears it
     * afterwards; for mode 8 it starts null.
     */
    public Object payload;
    public final Object target;

    /**
     * Generic form for the modes without a dedicated constructor; nothing here ties mode to the
     * runtime types of target and payload.
     */
    public TaskDispatcher(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Holds the monitor of the target's c field while reading its d field, so reading the listener
     * and calling it form one block against other code locking that object; with d null the
     * failure is dropped. The exception comes from the Task in payload and goes through
     * KeyUtil.checkNotNull before reaching d.
     */
    private void deliverFailure() {
        synchronized (((s5.m_2) target).c) {
            s5.a_2 listener = (s5.a_2) ((s5.m_2) target).d;
            if (listener != null) {
                Exception exception = ((Task) payload).getException();
                app.common.KeyUtil.checkNotNull(exception);
                listener.d(exception);
            }
        }
    }

    /**
     * Same locking as deliverFailure, but hands the Task's result to the listener's onSuccess.
     */
    private void deliverSuccess() {
        synchronized (((s5.m_2) target).c) {
            s5.e_2 listener = (s5.e_2) ((s5.m_2) target).d;
            if (listener != null) {
                listener.onSuccess(((Task) payload).getResult());
            }
        }
    }

    /**
     * RuntimeExceptions from tasks are caught inside drainQueue, so only an Error reaches this
     * catch. Before rethrowing, the executor's c is set back to 1 under the deque lock; otherwise
     * c would stay 4 and every later drainQueue would return at its first check without running
     * what is left in the queue.
     */
    private void runGuarded() {
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((s7.i_2) target).b) {
                ((s7.i_2) target).c = 1;
            }
            throw e;
        }
    }

    /**
     * Publishes payload as the result of the request in target, but only while the controller in
     * request.e still refers to that request through g.
     */
    private void completeLifecycle() {
        u1.a_2 request = (u1.a_2) target;
        Object result = payload;

        // With the request's c flag set the result is discarded: the controller only forgets the
        // request if it is its h entry, then runs b().
        if (request.c.get()) {
            t4.c_2 ctrl = request.e;
            if (ctrl.h == request) {
                SystemClock.uptimeMillis();
                ctrl.h = null;
                ctrl.b();
            }
        } else {
            t4.c_2 ctrl = request.e;
            // A request that is no longer the controller's g is handled like the flagged case
            // above.
            if (ctrl.g != request) {
                if (ctrl.h == request) {
                    SystemClock.uptimeMillis();
                    ctrl.h = null;
                    ctrl.b();
                }
            } else if (!ctrl.c) {
                SystemClock.uptimeMillis();
                ctrl.g = null;

                androidx.lifecycle.x_2 destination = ctrl.a;
                if (destination != null) {
                    // On the main thread the value goes straight to destination.i.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        destination.i(result);
                    } else {
                        // Off the main thread the value is stored in f under destination.a, and j
                        // is posted only if f held the marker k before; later stores before then
                        // just replace f without another post.
                        boolean unset;
                        synchronized (destination.a) {
                            unset = destination.f == androidx.lifecycle.x_2.k;
                            destination.f = result;
                        }
                        if (unset) {
                            m.a_2.I().J(destination.j);
                        }
                    }
                }
            }
        }

        // b is set to 3 on every path, including the ones that delivered nothing.
        request.b = 3;
    }

    // Runs queued tasks until the queue is empty; the worker is marked as running only once
    public void drainQueue() {
        // On the first pass only, under the deque lock, the worker claims the executor: if c is
        // already 4 it returns at once; otherwise it increments d and sets c to 4. Later passes
        // only poll.
        boolean runningSet = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque tmp = ((s7.i_2) target).b;
                synchronized (tmp) {
                    if (!runningSet) {
                        s7.i_2 executor = (s7.i_2) target;
                        if (executor.c == 4) {
                            return;
                        }
                        executor.d += 1L;
                        executor.c = 4;
                        runningSet = true;
                    }

                    // The task is polled while holding the deque lock but run after releasing it,
                    // so other threads locking the deque are not blocked for the length of a run.
                    payload = (Runnable) ((s7.i_2) target).b.poll();
                    // An empty queue sets c back to 1 inside the same locked block that found it
                    // empty, so a task added after this check sees 1 rather than a worker that is
                    // about to exit.
                    if (payload == null) {
                        ((s7.i_2) target).c = 1;
                        return;
                    }
                }

                // Thread.interrupted() clears the interrupt flag before each task so an interrupt
                // raised by one task does not reach the next; the flags are ORed together and
                // restored on the thread in the finally block.
                boolean wasInterrupted = Thread.interrupted();
                interrupted = interrupted | wasInterrupted;

                // A RuntimeException is logged at SEVERE and the loop moves on to the next task;
                // Errors escape to runGuarded.
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    s7.i_2.f.log(Level.SEVERE, "Exception while executing runnable " + ((Runnable) payload), e);
                } finally {
                    // Cleared after every task, failed or not, so toString switches back to
                    // reporting the state.
                    payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        int id = mode;
        // Filled only by mode 13, from the binder in the sign-in result.
        y4.g accessor = null;

        switch (id) {
            case 0:
                // A destroyed activity is left alone so its views are not updated after teardown.
                if (((AWordPackage) target).isDestroyed) {
                    break;
                }
                ((AWordPackage) target).viewPager.setCurrentItem(1);
                ((AWordPackage) target).headText.setText(((WordPackage) payload).title);
                break;
            case 1:
                // When the payload task's d flag is set, the continuation is skipped and l() is
                // called on the target's d instead.
                if (((s5.p_2) ((Task) payload)).d) {
                    ((s5.l_2) target).d.l();
                    return;
                }
                Object result;
                // The continuation target.c.i receives the whole Task. An s5.f_2 is unwrapped, so
                // d.j gets its cause when that cause is an Exception and the wrapper itself
                // otherwise; any other Exception is passed as is. Only a normal return reaches k.
                try {
                    result = ((s5.l_2) target).c.i((Task) payload);
                } catch (s5.f_2 exception) {
                    if (exception.getCause() instanceof Exception) {
                        ((s5.l_2) target).d.j((Exception) exception.getCause());
                        return;
                    }
                    ((s5.l_2) target).d.j(exception);
                    return;
                } catch (Exception exception) {
                    ((s5.l_2) target).d.j(exception);
                    return;
                }
                ((s5.l_2) target).d.k(result);
                break;
            // Like mode 1, but the continuation returns another Task, and the target's outcome
            // then follows that task instead of a plain value.
            case 2:
                s5.l_2 holder = (s5.l_2) target;
                s5.p_2 source = holder.d;

                Task nested;
                try {
                    nested = (Task) holder.c.i((Task) payload);
                } catch (s5.f_2 exception) {
                    if (exception.getCause() instanceof Exception) {
                        source.j((Exception) exception.getCause());
                        return;
                    }
                    source.j(exception);
                    return;
                } catch (Exception exception) {
                    source.j(exception);
                    return;
                }

                // A null continuation result fails the holder with a NullPointerException instead
                // of being chained.
                if (nested == null) {
                    holder.d(new NullPointerException("Continuation returned null"));
                    return;
                }

                // The holder is registered as success and failure listener on the nested task, and
                // an s5.m_2 wrapping it is added through impl.b.e before impl.o() runs; the cast
                // requires the continuation to return an s5.p_2.
                f.l_2 exec = s5.i_2.b;
                nested.addOnSuccessListener(exec, holder);
                nested.addOnFailureListener(exec, holder);

                s5.m_2 relay = new s5.m_2((Executor) exec, (s5.b_2) holder);
                s5.p_2 impl = (s5.p_2) nested;
                impl.b.e(relay);
                impl.o();
                break;
            case 3:
                // Calls the completion listener under the same lock as deliverFailure, with the
                // Task whatever its outcome.
                synchronized (((s5.m_2) target).c) {
                    s5.c_2 listener = (s5.c_2) ((s5.m_2) target).d;
                    if (listener != null) {
                        listener.onComplete((Task) payload);
                    }
                }
                break;
            case 4:
                deliverFailure();
                return;
            case 5:
                deliverSuccess();
                break;
            case 6:
                // Like mode 2, but the s5.g held in the target's c receives the task's result
                // rather than the task, and the s5.p_2 it returns is chained.
                s5.m_2 locked = (s5.m_2) target;

                s5.p_2 next;
                try {
                    s5.g gate = (s5.g) locked.c;
                    next = gate.f(((Task) payload).getResult());
                } catch (s5.f_2 exception) {
                    if (exception.getCause() instanceof Exception) {
                        locked.d((Exception) exception.getCause());
                        return;
                    }
                    locked.d(exception);
                    return;
                } catch (CancellationException e) {
                    locked.b();
                    return;
                } catch (Exception exception) {
                    locked.d(exception);
                    return;
                }

                exec = s5.i_2.b;
                next.addOnSuccessListener(exec, locked);
                next.addOnFailureListener(exec, locked);

                s5.m_2 relay2 = new s5.m_2((Executor) exec, (s5.b_2) locked);
                next.b.e(relay2);
                next.o();
                break;
            case 7:
                // Completes job with the Callable's value or its failure; a Throwable that is not
                // an Exception is wrapped in a RuntimeException so job still receives a failure.
                s5.p_2 job = (s5.p_2) payload;
                try {
                    Object value = ((Callable) target).call();
                    job.k(value);
                } catch (Exception exception) {
                    job.j(exception);
                } catch (Throwable throwable) {
                    job.j(new RuntimeException(throwable));
                }
                break;
            case 8:
                runGuarded();
                return;
            case 9:
                // Copies the user's name and email from payload into the edit form fields.
                AUserEdit editor = (AUserEdit) target;
                UserInfo info = (UserInfo) payload;
                String name = info.name;

                int flag = AUserEdit.DEFAULT_STATE;
                editor.getClass();
                boolean debug = Dimens.debugMode;
                editor.nameInput.setText(info.name);
                editor.emailInput.setText(info.email);
                break;
            case 10:
                ((AUserRecovery) target).emailField.setText((String) payload);
                break;
            case 11:
                completeLifecycle();
                break;
            case 12:
                // Handles a connection outcome for the API key in holder1.c; if manager.j has no
                // entry for that key, the outcome is ignored.
                ConnectionResult result_1 = (ConnectionResult) payload;
                x4.q_2 holder1 = (x4.q_2) target;
                w4.c_2 client = (w4.c_2) holder1.b;

                x4.e_2 manager = (x4.e_2) holder1.f;
                x4.a_2 apiKey = (x4.a_2) holder1.c;
                Map map = manager.j;
                x4.o_2 cm = (x4.o_2) map.get(apiKey);
                if (cm != null) {
                    int code = result_1.b;
                    // Code 0 counts as success. Mode 13 stores d and e and then checks a, while
                    // this branch sets a and then checks d, so on the same holder whichever of the
                    // two runs second calls client.i.
                    if (code == 0) {
                        holder1.a = true;

                        // When client.j() is true, connecting waits for an accessor in d; with d
                        // still null nothing is called here.
                        if (client.j()) {
                            if (holder1.a) {
                                y4.g acc = (y4.g) holder1.d;
                                if (acc != null) {
                                    Set scopes = (Set) holder1.e;
                                    client.i(acc, scopes);
                                }
                            }
                        } else {
                            // Otherwise the client supplies its own scopes and is connected
                            // without an accessor; a SecurityException disconnects it with a
                            // message and reports a ConnectionResult with code 10 to the map
                            // entry.
                            try {
                                Set brokerScopes = client.a();
                                client.i(null, brokerScopes);
                            } catch (SecurityException se) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", se);
                                client.b("Failed to get service from broker.");

                                ConnectionResult fallback = new ConnectionResult(10);
                                cm.n(fallback, null);
                            }
                        }
                    } else {
                        // Any nonzero code is forwarded unchanged to the map entry's n.
                        cm.n(result_1, null);
                    }
                }
                break;
            case 13:
                // Both the outer connection result and the identity's own result must have code 0
                // before an accessor is built, and every branch ends by disconnecting caller.i.
                x4.w_2 caller = (x4.w_2) target;
                zak signInResult = (zak) payload;
                ConnectionResult conn = signInResult.b;

                if (conn.b == 0) {
                    zav identity = signInResult.c;
                    app.common.KeyUtil.checkNotNull(identity);

                    ConnectionResult cr = identity.c;
                    if (cr.b == 0) {
                        x4.q_2 reqHolder = caller.j;
                        IBinder token = identity.b;

                        // queryLocalInterface returns an object only when the binder lives in this
                        // process; otherwise the binder is wrapped in y4.e0_2 with the same
                        // descriptor. A null binder leaves accessor null.
                        if (token != null) {
                            int constant = y4.a_2.d;
                            IInterface localInterface = token.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof y4.g) {
                                accessor = (y4.g) localInterface;
                            } else {
                                accessor = new y4.e0_2(token, "com.google.android.gms.common.internal.IAccountAccessor", 3);
                            }
                        }

                        Set allowed = caller.g;
                        reqHolder.getClass();
                        // Without an accessor or allowed scopes, reqHolder.d receives a
                        // ConnectionResult with code 4 instead.
                        if (accessor == null || allowed == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            ConnectionResult scopeError = new ConnectionResult(4);
                            reqHolder.d(scopeError);
                        } else {
                            // The accessor and scopes are kept on the holder; if a is already set
                            // the client is connected right away, otherwise they wait for a later
                            // connection success.
                            reqHolder.d = accessor;
                            reqHolder.e = allowed;
                            if (reqHolder.a) {
                                w4.c_2 worker = (w4.c_2) reqHolder.b;
                                worker.i(accessor, allowed);
                            }
                        }
                    } else {
                        // A failed identity result is logged, passed to the holder, and the
                        // coordinator disconnected before returning.
                        String status = String.valueOf(cr);
                        Exception ctx = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(status), ctx);

                        x4.q_2 fail = caller.j;
                        fail.d(cr);
                        caller.i.disconnect();
                        return;
                    }
                } else {
                    caller.j.d(conn);
                }
                caller.i.disconnect();
                break;
            case 14:
                // Positions a highlight around the point from payload and picks the side its text
                // goes on.
                y3.k_2 spotlight = (y3.k_2) target;
                r2.d geometry = spotlight.f;
                geometry.getClass();
                // c() is run only once the view has been measured in both directions.
                boolean hasHeight = spotlight.getMeasuredHeight() > 0;
                boolean hasWidth = spotlight.getMeasuredWidth() > 0;
                if (hasHeight && hasWidth) {
                    spotlight.c();
                }

                z3.a_2 holder2 = (z3.a_2) payload;
                Point center = holder2.b();
                spotlight.m = false;

                int centerX = center.x;
                int centerY = center.y;

                geometry.getClass();
                // The point from holder2.b() is made view-relative by subtracting the view's own
                // window position: a point at (300, 500) with the view at (0, 80) gives g_2 = 300
                // and h = 420.
                int[] windowLoc = spotlight.s;
                spotlight.getLocationInWindow(windowLoc);

                int locOffsetX = windowLoc[0];
                int locOffsetY = windowLoc[1];
                spotlight.g_2 = centerX - locOffsetX;
                spotlight.h = centerY - locOffsetY;

                y0.j_2 layout = spotlight.d_2;
                y3.i_2 circle = spotlight.c;

                layout.getClass();
                int dx = (int) (float) spotlight.g_2;
                int dy = (int) (float) spotlight.h;
                int radius = circle.f();
                int outerRadius = circle.c();

                // The rect spans f() horizontally and c() vertically around the point: with f() =
                // 100, c() = 120 and the point (300, 420) it is left 250, top 360, right 350,
                // bottom 480.
                android.graphics.Rect bounds = (android.graphics.Rect) layout.a;
                int left = radius / 2;
                int newLeft = dx - left;
                boolean changed = false;

                // If the rect is unchanged and l is false, the view is only redrawn and the text
                // position kept; with l set, layout continues.
                if (bounds.left == newLeft && bounds.top == dy - (outerRadius / 2)) {
                    if (!spotlight.l) {
                        spotlight.l = false;
                        spotlight.invalidate();
                        break;
                    }
                } else {
                    Log.d("ShowcaseView", "Recalculated");

                    bounds.left = newLeft;
                    bounds.top = dy - (outerRadius / 2);
                    bounds.right = dx + left;
                    bounds.bottom = dy + (outerRadius / 2);
                }

                // When either coordinate equals 1000000 or m is set, the text is laid out against
                // an empty rect, while layout.a keeps the computed bounds.
                if (spotlight.g_2 == 1000000) {
                    changed = true;
                } else if (spotlight.h == 1000000) {
                    changed = true;
                } else if (spotlight.m) {
                    changed = true;
                }

                if (changed) {
                    bounds = new android.graphics.Rect();
                }

                y3.m_2 textState = spotlight.b;
                int viewWidth = spotlight.getMeasuredWidth();
                int viewHeight = spotlight.getMeasuredHeight();
                float padding = textState.e;
                float lineHeight = textState.d_2;
                float[] position = textState.n;

                // Place the text on the side of the highlight with the most free space
                int[] distances = new int[4];
                // Each area is the strip's depth times the view's full extent along the other
                // axis. In a 1080 x 1920 view with the rect above: left 480000, top 388800, right
                // 1401600, bottom 1555200, so side 3, below the highlight, wins.
                distances[0] = bounds.left * viewHeight;
                distances[1] = bounds.top * viewWidth;
                distances[2] = (viewWidth - bounds.right) * viewHeight;
                distances[3] = (viewHeight - bounds.bottom) * viewWidth;

                int winner = 0;
                // Only a strictly larger area replaces the current winner, so ties go to the lower
                // index.
                for (int i = 1; i < 4; i++) {
                    if (distances[i] > distances[winner]) {
                        winner = i;
                    }
                }

                // A p other than -1 overrides the choice; a value outside 0 to 3 matches no branch
                // and leaves position as it was.
                if (textState.p != -1) {
                    winner = textState.p;
                }

                // position holds the text block's x, y and width, with d_2 as the margin. With
                // margin 20 and the rect above, side 3 gives x 20, y 500 and width 1040; the left
                // side is limited to the rect's left edge minus two margins.
                if (winner != 0) {
                    if (winner != 1) {
                        if (winner != 2) {
                            if (winner == 3) {
                                position[0] = lineHeight;
                                position[1] = lineHeight + bounds.bottom;
                                position[2] = viewWidth - (2.0F * lineHeight);
                            }
                        } else {
                            position[0] = lineHeight + bounds.right;
                            position[1] = lineHeight;
                            position[2] = viewWidth - bounds.right - (2.0F * lineHeight);
                        }
                    } else {
                        position[0] = lineHeight;
                        position[1] = lineHeight + padding;
                        position[2] = viewWidth - (2.0F * lineHeight);
                    }
                } else {
                    position[0] = lineHeight;
                    position[1] = lineHeight;
                    position[2] = bounds.left - (2.0F * lineHeight);
                }

                // Left and right placements get e added to their top offset; the top placement
                // already includes it once and the bottom placement not at all.
                if (winner == 0 || winner == 2) {
                    position[1] = position[1] + padding;
                }

                // o marks the text position as updated and l is cleared before redrawing.
                textState.o = true;
                spotlight.l = false;
                spotlight.invalidate();
                break;
            default:
                // Mode 15: asks the media scanner to index the file in three ways, each in its own
                // try block so a failure in one still lets the others run.
                File file = (File) target;
                Activity activity = (Activity) payload;

                try {
                    MediaScanClient clientStub = new MediaScanClient();
                    clientStub.path = file;
                    MediaScannerConnection conn1 = new MediaScannerConnection(activity, clientStub);
                    clientStub.target = conn1;
                    conn1.connect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    activity.sendBroadcast(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                try {
                    String path = file.getAbsolutePath();
                    MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScanCallback());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
        }
    }

    @Override
    public String toString() {
        String s;
        if (mode != 8) {
            return super.toString();
        } else {
            Runnable current = (Runnable) payload;
            if (current != null) {
                s = "SequentialExecutorWorker{running=" + current + "}";
            } else {
                s = "SequentialExecutorWorker{state=";
                switch (((s7.i_2) target).c) {
                    case 1:
                        s = s + "IDLE";
                        break;
                    case 2:
                        s = s + "QUEUING";
                        break;
                    case 3:
                        s = s + "QUEUED";
                        break;
                    case 4:
                        s = s + "RUNNING";
                        break;
                    default:
                        s = s + "null";
                        break;
                }
                s = s + "}";
            }
        }
        return s;
    }

    /**
     * Mode 7: target supplies the value that completes the s5.p_2 in payload.
     */
    public TaskDispatcher(s5.p_2 payload, Callable target) {
        this.mode = 7;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Mode 15, handled by run()'s default branch; flag is not stored.
     */
    public TaskDispatcher(Activity payload, File target, boolean flag) {
        this.mode = 15;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Mode 8 worker for the given executor; payload starts null.
     */
    public TaskDispatcher(s7.i_2 target) {
        this.mode = 8;
        this.target = target;
    }
}
