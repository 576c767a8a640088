/*
 * Runs one deferred action on a payload object, chosen by an integer kind fixed at construction;
 * the object is typically posted to a handler, view or executor and later invoked through run. The
 * run method switches on kind, casts the single stored target to the type that branch expects, and
 * acts on it. Branches cover view and animation updates, drawer settling, activity teardown, app
 * set ID expiry, and measurement background, trigger and upload work. Kinds 0 to 28 each have a
 * branch, and any other value falls into the default page-resizing branch.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.k1_2;
import androidx.appcompat.widget.l_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.n_2;
import androidx.appcompat.widget.t_2;
import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import im.dacer.androidcharts.ChartPoint;
import app.common.KeyUtil;
import app.db.DictionaryDao;
import app.events.EventBatch;
import app.events.EventProcessor;
import app.graphics.ToggleDrawable;
import app.items.TrainFiveFragment;
import app.measurement.ActivityHolder;
import app.measurement.ActivityTracker;
import app.measurement.AppUtils;
import app.measurement.BackgroundEvent;
import app.measurement.BooleanFlagHolder;
import app.measurement.Config;
import app.measurement.ConnectionCallback;
import app.measurement.EditSizeAnimation;
import app.measurement.ExportViewHolder;
import app.measurement.Flags;
import app.measurement.Logger;
import app.measurement.MeasurementHost;
import app.measurement.PersistedState;
import app.measurement.PropertyClickListener;
import app.measurement.ScoreRunnable;
import app.measurement.ServiceClient;
import app.measurement.ServiceContext;
import app.measurement.ServiceTask;
import app.measurement.SessionStore;
import app.measurement.SessionTimer;
import app.measurement.TriggerManager;
import app.measurement.TriggerObserver;
import app.measurement.TriggerTask;
import app.measurement.UploadMonitor;
import app.measurement.UploadPlanner;
import app.measurement.UploadTask;
import app.measurement.UploadWorker;
import app.measurement.WorkerScheduler;
import app.packages.ResultCallback;
import app.safety.CrashShield;
import app.scroll.ScrollbarController;
import app.settings.NotificationSettingsView;
import app.tasks2.TaskDispatcher;
import app.ui.AnimationEndListener;
import app.ui.ClickAction;
import app.ui.handlers.CardPageView;
import app.ui.handlers.DeferredActionRunnable;
import app.ui.handlers.DelayedRunnable;
import app.ui.handlers.TrainPageAdapter;
import app.util.AnimatorEndListener;

import appset.AppSetIdStore;

import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.measurement.internal.zzw;
import com.google.android.material.textfield.TextInputLayout;
import com.torrefen.AStatistics;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;
import com.torrefen.sharedPackage.AWordPackageUsers;

import im.dacer.androidcharts.LineView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs one of several deferred UI and measurement actions, chosen by {@link #kind}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Payload for the action; its runtime type must match the cast in the branch chosen by kind,
     * or run throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the switch branch in run; values outside 0 to 28 reach the default branch.
     */
    public final int kind;

    /**
     * Fixes kind 19, so run calls runUpload on the controller of the given UploadTask.
     */
    public DispatchTask(UploadTask dispatcher, boolean flag) {
        this.kind = 19;
        this.target = dispatcher;
    }

    /**
     * General constructor; the caller is responsible for pairing kind with a payload of the type
     * that branch casts to.
     */
    public DispatchTask(int kind, Object payload) {
        this.kind = kind;
        this.target = payload;
    }

/**
 * Executes the branch for kind on the calling thread; each branch returns on its own, so no two
 * actions run together.
 */
@Override
public final void run() {
        // Used as state value 0 in the first branch and as index 0 in kind 28.
        int zero = 0;

        switch (kind) {
            case 0:
                ((StateTarget) target).setState(zero);
                return;
            // Kind 1: calls ComponentActivity.h and swallows exactly two failures, identified by
            // their full exception message text; any other IllegalStateException or
            // NullPointerException is rethrown unchanged.
            case 1: {
                ComponentActivity activity = (ComponentActivity) target;
                try {
                    ComponentActivity.h(activity);
                } catch (IllegalStateException ex) {
                    if (!TextUtils.equals(ex.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw ex;
                    }
                } catch (NullPointerException ex) {
                    if (!TextUtils.equals(ex.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw ex;
                    }
                }
                return;
            }
            case 2: {
                // Kind 2: clears field l and then refreshes drawable state so the view redraws
                // without it.
                k1_2 button = (k1_2) target;
                button.l = null;
                button.drawableStateChanged();
                return;
            }
            case 3: {
                // Kind 3: does nothing if the toolbar has no menu view or the menu view has no t;
                // otherwise calls n on it.
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView actionMenuView = toolbar.mMenuView;
                if (actionMenuView != null) {
                    l_2 menuPresenter = actionMenuView.t;
                    if (menuPresenter != null) {
                        menuPresenter.n();
                    }
                }
                return;
            }
            case 4: {
                // Kind 4: takes the pending value and resets field f to x_2.k while holding the
                // lock on target.a, then passes the taken value to i outside the lock; a value
                // stored after the swap stays in f for a later run.
                x_2 target = (x_2) this.target;
                Object value;
                synchronized (target.a) {
                    value = target.f;
                    target.f = x_2.k;
                }
                target.i(value);
                return;
            }
            case 5: {
                androidx.media.a_2 helper = (androidx.media.a_2) target;
                // Kind 5: removes the entry keyed by the binder of helper.b.a from the collection
                // helper.d.b.
                helper.d.b.remove(helper.b.a.getBinder());
                return;
            }
            case 6: {
                AnimatorEndListener listener = (AnimatorEndListener) target;
                // Kind 6: when show is true the view ends at alpha 1 and VISIBLE, otherwise at
                // alpha 0 and INVISIBLE, which keeps its layout space.
                ViewGroup view = (ViewGroup) ((ClickAction) listener.owner).third;

                view.setAlpha(listener.show ? 1.0f : 0.0f);
                ((ViewGroup) ((ClickAction) listener.owner).third).setVisibility(!listener.show ? View.INVISIBLE : View.VISIBLE);
                return;
            }
            case 7: {
                ScrollbarController motionLayout = (ScrollbarController) target;
                ValueAnimator animator = motionLayout.animator;
                // Kind 7: in state 1 the running animator is cancelled first, in state 2 it is
                // reused as is, and any other state leaves without change. Either way it then
                // enters state 3 and animates from its current value to 0 over 500 ms.
                int scene = motionLayout.animationState;

                if (scene != 1) {
                    if (scene != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }

                motionLayout.animationState = 3;
                // The start value is read from the animator, so the fade continues from wherever
                // the previous animation stopped.
                animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 0.0f);
                animator.setDuration(500L);
                animator.start();
                return;
            }
            case 8: {
                ((StaggeredGridLayoutManager) target).checkForGaps();
                return;
            }
            case 9: {
                LineView lineView = (LineView) target;
                // Kind 9: moves every point one step per axis toward its target and snaps it once
                // the remaining distance is below the step. For x 10, target 23, step 5: the first
                // tick gives 15 (distance 8 remains), the next gives 20, which is within 3 and
                // snaps to 23.
                boolean append = false;
                Iterator lineIt = lineView.h.iterator();
                while (lineIt.hasNext()) {
                    Iterator pointIt = ((ArrayList) lineIt.next()).iterator();
                    while (pointIt.hasNext()) {
                        ChartPoint p = (ChartPoint) pointIt.next();
                        int rx = p.x;
                        if (rx < p.targetX) {
                            rx += p.step;
                        } else if (rx > p.targetX) {
                            rx -= p.step;
                        }
                        if (Math.abs(p.targetX - rx) < p.step) {
                            rx = p.targetX;
                        }
                        p.x = rx;
                        int ry = p.y;
                        if (ry < p.targetY) {
                            ry += p.step;
                        } else if (ry > p.targetY) {
                            ry -= p.step;
                        }
                        if (Math.abs(p.targetY - ry) < p.step) {
                            ry = p.targetY;
                        }
                        p.y = ry;
                        // One point still off target on either axis is enough to schedule another
                        // tick.
                        if (p.x != p.targetX || p.y != p.targetY) {
                            append = true;
                        }
                    }
                }
                if (append) {
                    // Reposts this same task, so the animation advances every 25 ms until all
                    // points are on target.
                    lineView.postDelayed(this, 25);
                }
                // Invalidates on every tick, including the final one, so the last snapped
                // positions are drawn.
                lineView.invalidate();
                return;
            }
            case 10: {
                // Kind 10: clicks view c.f and then jumps its drawables to their current state, so
                // no state-change transition is shown.
                View dropdownIcon = ((TextInputLayout) target).c.f;
                dropdownIcon.performClick();
                dropdownIcon.jumpDrawablesToCurrentState();
                return;
            }
            case 11:
                ((NotificationSettingsView) target).firstLoad = true;
                return;
            case 12: {
                // Kind 12: activates the drawable and then invalidates it so it redraws in the
                // active state.
                ToggleDrawable container = (ToggleDrawable) target;
                container.setActive(true);
                container.invalidateSelf();
                return;
            }
            case 13: {
                // Kind 13: checks whether the stored app set ID has expired and, if so, removes
                // the ID and then its last-used time.
                Context context = (Context) ((AppSetIdStore) target).context;

                // The app set ID expires 390 days after it was last used.
                SharedPreferences sp2 = AppSetIdStore.getPreferences(context);
                // -1 means no last-used time was stored; the expiry then also evaluates to -1 and
                // the ID is kept. For a stored time of 1,000 ms the ID is cleared only once the
                // clock passes 33,696,001,000.
                long t2 = sp2.getLong("app_set_id_last_used_time", -1L);
                if ((t2 == -1L ? -1L : t2 + 33696000000L) != -1L && System.currentTimeMillis() > (t2 == -1L ? -1L : t2 + 33696000000L)) {
                    SharedPreferences sp3 = AppSetIdStore.getPreferences(context);
                    // commit writes synchronously and returns false on failure; a failure is only
                    // logged, and the next removal is still attempted.
                    if (!sp3.edit().remove("app_set_id").commit()) {
                        String log = String.valueOf(context.getPackageName());
                        // The package name is appended to the message, and the bare message is
                        // used when the name is empty.
                        Log.e("AppSet", log.length() != 0 ? "Failed to clear app set ID generated for App ".concat(log) : new String("Failed to clear app set ID generated for App "));
                    }
                    // The timestamp is removed from the preferences file named app_set_id_storage,
                    // opened directly in private mode.
                    SharedPreferences sp4 = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
                    if (!sp4.edit().remove("app_set_id_last_used_time").commit()) {
                        String log = String.valueOf(context.getPackageName());
                        Log.e("AppSet", log.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(log) : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            }
            case 14: {
                // Kind 14: pulls a drawer out to its peek position. settle.a is the edge gravity
                // and settle.b.o the peek offset. For a right drawer the target x is the layout
                // width minus the offset, so 1080 wide with offset 20 gives 1060.
                androidx.drawerlayout.widget.b_2 settle = (androidx.drawerlayout.widget.b_2) target;
                DrawerLayout drawer = settle.d;
                int i = settle.b.o;
                int nearGravity = settle.a;
                // For the left drawer the target x is width subtracted from the offset; for a 300 px
                // drawer with offset 20 that is -280.
                boolean leftEdge = nearGravity == Gravity.LEFT;
                int currentX;
                View v;
                if (leftEdge) {
                    // Gravity values 3 and 5 are LEFT and RIGHT; the lookup returns null when no
                    // drawer has that gravity.
                    v = drawer.findDrawerWithGravity(3);
                    currentX = (v != null ? -v.getWidth() : 0) + i;
                } else {
                    v = drawer.findDrawerWithGravity(5);
                    currentX = drawer.getWidth() - i;
                }

                if (v != null) {
                    int left2 = v.getLeft();
                    // Acts only while the drawer is still further off screen than the target
                    // position and its lock mode is 0, the unlocked mode.
                    boolean needsSettle = leftEdge ? left2 < currentX : left2 > currentX;
                    if (needsSettle && drawer.getDrawerLockMode(v) == 0) {
                        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) v.getLayoutParams();
                        // Passes the drawer and its target position to settle.b.u, sets lp.c, and
                        // invalidates so the layout redraws.
                        settle.b.u(v, currentX, v.getTop());
                        lp.c = true;
                        drawer.invalidate();
                        // Closes any drawer on the opposite edge so only one drawer is out at a
                        // time.
                        View anchor = drawer.findDrawerWithGravity(nearGravity == 3 ? 5 : 3);
                        if (anchor != null) {
                            drawer.closeDrawer(anchor, true);
                        }
                        // The cancel event is sent only while r is false; setting it afterwards
                        // makes later runs skip this dispatch.
                        if (!drawer.r) {
                            long now = SystemClock.uptimeMillis();
                            // The event is recycled after it has been dispatched to every child.
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            int count = drawer.getChildCount();
                            for (int index = 0; index < count; index++) {
                                drawer.getChildAt(index).dispatchTouchEvent(cancelEvent);
                            }

                            cancelEvent.recycle();
                            drawer.r = true;
                        }
                    }
                }
                return;
            }
            case 15:
                // Kind 15: skips processing entirely when CrashShield reports this task as
                // crashing, and hands any throwable from processing to CrashShield instead of
                // letting it escape run.
                if (CrashShield.isObjectCrashing(this))
                    return;
                try {
                    EventProcessor processor = EventProcessor.INSTANCE;
                    EventProcessor.process((EventBatch) this.target);
                } catch (Throwable th) {
                    CrashShield.handleThrowable(th, this);
                }
                return;
            case 16: {
                // Kind 16: scroll state 0 is the idle state, set before populate so pages are laid
                // out as for a settled pager.
                androidx.viewpager.widget.ViewPager viewPager = (androidx.viewpager.widget.ViewPager) target;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            }
            case 17: {
                AnimationEndListener viewPagerAdapter = (AnimationEndListener) target;
                // Kind 17: clicks the stored button only while the owning activity is not
                // destroyed, so a late post does nothing after teardown.
                if (!((AWordPackageUsers) viewPagerAdapter.view).destroyed) {
                    ((Button) viewPagerAdapter.value).performClick();
                }
                return;
            }
            case 18: {
                // Kind 18: when the activity is still alive, dismisses the dialog held in
                // progressHelper.b if there is one, drops the helper, and finishes the activity.
                AWordPackageUsers activity = ((ResultCallback) target).activity;

                if (!activity.destroyed) {
                    t_2 popupButtonListener = activity.progressHelper;
                    if (popupButtonListener != null) {
                        final Dialog dialog = (Dialog) popupButtonListener.b;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    // Cleared even when there was no dialog, so a later run does not reach a
                    // dismissed dialog through the helper.
                    activity.progressHelper = null;
                    activity.finish();
                }
                return;
            }
            case 19:
                ((UploadTask) target).controller.runUpload();
                return;
            case 20: {
                // Kind 20: reports a disconnect to the client, building the component name from
                // the host's context and the measurement service class name.
                ServiceClient client = ((ConnectionCallback) target).client;
                Context context = ((MeasurementHost) client.host).context;
                ComponentName component = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService");

                client.onDisconnected(component);
                return;
            }
            case 21: {
                // Kind 21: the payload is a TaskDispatcher wrapping a ConnectionCallback. The
                // scheduler is checked as started before a ServiceTask with code 0 is posted to
                // it.
                ServiceClient client = ((ConnectionCallback) ((TaskDispatcher) target).target).client;

                WorkerScheduler scheduler = ((MeasurementHost) client.host).scheduler;
                MeasurementHost.ensureStarted(scheduler);
                scheduler.post(new ServiceTask(client, 0));
                return;
            }
            case 22: {
                // Kind 22: handles the app going to the background on the worker thread. It logs,
                // persists the backgrounded flag, marks the tracker, ends the session unless
                // paused, logs the timestamp, notifies the service and may schedule a batch
                // upload, in that order.
                BackgroundEvent event = (BackgroundEvent) target;
                ActivityTracker tracker = (ActivityTracker) event.source.tracker;
                tracker.checkOnWorkerThread();
                MeasurementHost host = (MeasurementHost) tracker.host;
                Logger logger = host.logger;
                Context context = host.context;
                MeasurementHost.ensureStarted(logger);
                logger.debug.log("Application going to the background");
                PersistedState state = host.state;
                MeasurementHost.ensureReady(state);
                state.backgrounded.setValue(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                Config config = host.config;
                // While config reports paused, the session and its timeout are left untouched.
                if (!config.isPaused()) {
                    long endTime = event.endTime;
                    SessionTimer sessionTimer = tracker.sessionTimer;
                    // Ends the session at the event's end time, then cancels the session timeout.
                    sessionTimer.endSession(endTime, false, false);
                    sessionTimer.timeout.cancel();
                }
                long timestamp = event.timestampMillis;
                MeasurementHost.ensureStarted(logger);
                logger.info.logValue(timestamp, "Application backgrounded at: timestamp_millis");
                TriggerManager triggerManager = host.triggerManager;
                MeasurementHost.ensureActive(triggerManager);
                triggerManager.checkOnWorkerThread();
                MeasurementHost owner = (MeasurementHost) triggerManager.host;
                triggerManager.checkInitialized();
                ServiceClient client = owner.getServiceClient();
                client.checkOnWorkerThread();
                client.checkInitialized();
                // A connected service is only notified when its version is at least 242600.
                notifyService: {
                    if (client.isConnected()) {
                        AppUtils utils = ((MeasurementHost) client.host).utils;
                        MeasurementHost.ensureReady(utils);
                        if (utils.getVersionCode() < 242600) {
                            break notifyService;
                        }
                    }
                    ServiceClient serviceClient = owner.getServiceClient();
                    serviceClient.checkOnWorkerThread();
                    serviceClient.checkInitialized();
                    // Builds app info with true and enqueues it wrapped in an ActivityHolder with
                    // code 2.
                    zzr appInfo = serviceClient.buildAppInfo(true);
                    serviceClient.enqueue(new ActivityHolder(serviceClient, appInfo, 2));
                }
                // The batch upload step runs only when the SGTM_BATCH_UPLOAD flag is enabled.
                boolean prod = config.isEnabled(null, Flags.SGTM_BATCH_UPLOAD);
                if (prod) {
                    AppUtils utils2 = host.utils;
                    MeasurementHost.ensureReady(utils2);
                    String packageName = context.getPackageName();
                    String appId = config.appId;
                    long j;
                    // A package and app ID with priority uses a fixed 1000 ms latency; otherwise
                    // the latency comes from the SGTM_UPLOAD_LATENCY setting for the package.
                    if (utils2.hasPriority(packageName, appId)) {
                        j = 1000;
                    } else {
                        j = config.getLong(context.getPackageName(), Flags.SGTM_UPLOAD_LATENCY);
                    }
                    MeasurementHost.ensureStarted(logger);
                    logger.verbose.logValue(j, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementHost.ensureNotNull(host.uploadScheduler);
                    host.uploadScheduler.schedule(j);
                }
                return;
            }
            case 23: {
                // Kind 23: builds the upload controller's components in order, each initialized
                // before being stored. It then marks the controller initialized, prunes the
                // database, deletes stale trigger URIs, records the first init time and starts an
                // upload.
                ScoreRunnable uploadController = (ScoreRunnable) target;
                uploadController.getScheduler().checkOnWorkerThread();

                uploadController.monitor = new UploadMonitor(uploadController);
                PropertyClickListener metricsDatabaseHelper = new PropertyClickListener(uploadController);
                metricsDatabaseHelper.initialize();
                uploadController.database = metricsDatabaseHelper;
                ServiceContext serviceContext = uploadController.serviceContext;
                Config config = uploadController.getConfig();
                // The service context is null-checked before config receives it.
                KeyUtil.checkNotNull(serviceContext);
                config.serviceContext = serviceContext;
                SessionStore sessionStore = new SessionStore(uploadController);
                sessionStore.initialize();
                uploadController.sessionStore = sessionStore;
                UploadPlanner planner = new UploadPlanner(uploadController);
                planner.initialize();
                uploadController.planner = planner;
                UploadWorker worker = new UploadWorker(uploadController, 1);
                worker.initialize();
                uploadController.worker = worker;
                EditSizeAnimation sizeAnimation = new EditSizeAnimation(uploadController);
                sizeAnimation.initialize();
                uploadController.sizeAnimation = sizeAnimation;
                uploadController.uploadTask = new UploadTask(uploadController);

                // A count mismatch is only logged as an error; the controller is still marked
                // initialized below.
                if (uploadController.initializedComponents != uploadController.expectedComponents) {
                    uploadController.getLogger().error.logValues(uploadController.initializedComponents, "Not all upload components initialized", uploadController.expectedComponents);
                }

                uploadController.initialized.set(true);
                uploadController.getLogger().verbose.log("UploadController is now fully initialized");
                uploadController.getScheduler().checkOnWorkerThread();
                PropertyClickListener database2 = uploadController.database;
                ScoreRunnable.ensureInitialized(database2);
                // Prunes the database before any stale trigger URIs are deleted.
                database2.prune();

                PropertyClickListener database3 = uploadController.database;
                ScoreRunnable.ensureInitialized(database3);
                database3.checkOnWorkerThread();
                database3.checkInitialized();
                if (database3.isAvailable()) {
                    ExportViewHolder maxAge = Flags.TRIGGER_URI_MAX_AGE;
                    // A max age of 0 turns stale trigger URI deletion off.
                    if (((Long) maxAge.get(null)).longValue() != 0) {
                        SQLiteDatabase db = database3.getWritableDatabase();
                        MeasurementHost host = (MeasurementHost) database3.host;
                        long currentTimeMillis = System.currentTimeMillis();
                        String[] strArr = {String.valueOf(currentTimeMillis), String.valueOf(maxAge.get(null))};
                        // Uses the absolute difference, so rows too far in the future are removed
                        // too. With now 10,000 and max age 3,000, rows at 6,000 and 14,000 go and
                        // a row at 8,000 stays.
                        int delete = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", strArr);
                        if (delete > 0) {
                            Logger logger = host.logger;
                            MeasurementHost.ensureStarted(logger);
                            logger.verbose.logValue(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }

                // 0 means no init time has been recorded, so only the first initialization stores
                // one.
                if (uploadController.sessionStore.initTime.get() == 0L) {
                    BooleanFlagHolder initTime = uploadController.sessionStore.initTime;
                    initTime.set(System.currentTimeMillis());
                }
                // The first upload runs only after every step above has completed.
                uploadController.runUpload();
                return;
            }
            case 24: {
                // Kind 24: schedules an upload on the host's upload scheduler after the
                // UPLOAD_DELAY flag value.
                MeasurementHost host = ((zzw) target).a;
                MeasurementHost.ensureNotNull(host.uploadScheduler);
                host.uploadScheduler.schedule((Long) Flags.UPLOAD_DELAY.get(null));
                return;
            }
            case 25: {
                // Kind 25: when eligibility is 1, stops any existing trigger observer and starts a
                // TriggerTask with code 3 on a new thread; any other eligibility only logs a
                // warning.
                MeasurementHost observer = (MeasurementHost) target;
                AppUtils utils = observer.utils;
                TriggerManager triggerManager = observer.triggerManager;
                MeasurementHost.ensureReady(utils);
                utils.checkOnWorkerThread();
                long eligibility = utils.getEligibility();
                if (eligibility == 1) {
                    MeasurementHost.ensureActive(triggerManager);
                    triggerManager.checkOnWorkerThread();
                    TriggerObserver triggerObserver = triggerManager.observer;
                    if (triggerObserver != null) {
                        triggerObserver.stop();
                    }
                    MeasurementHost.ensureActive(triggerManager);
                    TriggerTask triggerTask = new TriggerTask(triggerManager, 3);
                    // Runs on a fresh thread rather than on the worker thread that checked
                    // eligibility.
                    new Thread(triggerTask).start();
                    return;
                }
                Logger logger = observer.logger;
                MeasurementHost.ensureStarted(logger);
                logger.warning.log("registerTrigger called but app not eligible");
                return;
            }
            case 26:
                // Kind 26: hides the statistics screen's mask.
                AStatistics statistics = (AStatistics) this.target;
                int currentPosition = AStatistics.zeroValue;
                statistics.hideMask();
                return;
            case 27: {
                // Kind 27: when oS is set, reloads it by id from the DAO so the activity holds the
                // stored copy. It then gets the speaker, applies the theme, starts the loop and
                // clears dL.
                ATrain3 activity = (ATrain3) target;

                if (activity.oS != null) {
                    DictionaryDao dao = activity.getDataStore().getHashTable();
                    Long sessionId = activity.oS.id;
                    activity.getController();
                    activity.oS = dao.findById(sessionId);
                }

                activity.getController().getSpeaker(activity);
                activity.applyTheme();
                activity.startLoop();

                // Cleared last, after the loop has started.
                activity.dL = null;

                return;
            }
            case 28:
                ((DelayedRunnable) target).flags[zero] = false;
                return;
            default: {
                // Default, any kind not listed: refits the card of the current page. It proceeds
                // only when the activity is started, the pager and adapter exist and the position
                // is within 0 and the page count minus one.
                ATrain5_1 train_5 = (ATrain5_1) ((DeferredActionRunnable) target).target;

                if (train_5.isStarted) {
                    int i = train_5.currentPosition;

                    if (train_5.pager != null) {
                        TrainPageAdapter trainPageAdapter = (TrainPageAdapter) train_5.pager.mAdapter;

                        if (trainPageAdapter != null && i < trainPageAdapter.getCount() && i >= 0) {
                            TrainFiveFragment fragment = (TrainFiveFragment) trainPageAdapter.instantiateItem(train_5.pager, i);

                            if (fragment.viewHolder != null) {
                                CardPageView card = fragment.viewHolder;

                                // Lines are fitted only when the card reports that its views
                                // exist.
                                if (card.hasViews()) {
                                    card.fitAllMaxLines();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fixes kind 23, so run performs the full upload controller initialization on the given
     * controller.
     */
    public DispatchTask(ScoreRunnable uploadController, n_2 callback) {
        this.kind = 23;
        this.target = uploadController;
    }
}
