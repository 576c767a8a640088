/*
 * Runs one of many small deferred actions, chosen by the kind fixed at construction, on the single
 * target object passed in; the caller posts the instance to a handler, a view or an animation end.
 * Most kinds cast the target to a specific holder and reach the activity or view behind it. Many
 * kinds skip the work when that activity's started or active flag is false or it is marked
 * destroyed. Typical actions restore a view's alpha or visibility after an animation, then run a
 * stored click or step. Kind 22 reposts itself each animation frame to drive an auto-scroll until
 * its stop condition holds.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.helper.widget.Carousel;

import app.core.ClientBuilder;
import app.core.ClientHolder;
import app.core.ConnectionManager;
import app.dialogs.AnimatedViewHolder;
import app.dialogs.AppContext;
import app.dispatch.DispatchTask;
import app.dispatch.DragHelper;
import app.items.EditableRowView;
import app.items.ItemLayout;
import app.items.PostOnAnimationEnd;
import app.items.WordSetRowView;
import app.requests.LockedHolder;
import app.requests.Releasable;
import app.requests.TaggedHolder;
import app.tasks2.TaskDispatcher;
import app.ui.AnimationEndListener;
import app.ui.ShareOrAttachTask;
import app.util.AnimatorEndListener;
import app.util.AppUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torrefen.ATrain5_1;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.synch.AUserInfo;
import com.torrefen.synch.AUserRetypePass;

import java.util.WeakHashMap;

import anim.AnimatorCallback;
import client.SyncLogger;
import a7.i0_2;
import tasks.FragmentHolder;
import app.callbacks.ClickHandler;
import y3.k_2;
import y3.m_2;
import scroll.ScrollHolder;
import scroll.ScrollState;
import sheet.SheetHolder;
import k2.t_2;
import task.base.Step;
import t0.o0;

// Deferred actions posted to handlers and views; the kind selects the action.
public final class DeferredActionRunnable implements Runnable {
    /**
     * Object that the selected kind casts to its own type; a wrong pairing of kind and target
     * fails with ClassCastException when run.
     */
    public final Object target;
    /**
     * Picks the case in run; kinds 0 to 28 have their own case and any other value uses the row
     * crossfade default.
     */
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Acts only while the training screen reports started.
                ATrain5_1 train5 = (ATrain5_1) target;
                if (train5.isStarted) {
                    train5.startTimer(350);
                    TrainPageAdapter adapter = (TrainPageAdapter) train5.pager.mAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    CardPageView page = train5.getCurrentFragment();
                    if (page != null) {
                        page.scrollToExamples();
                    }
                    // Schedules a follow-up DispatchTask that carries this runnable, one second
                    // after the page work above.
                    new Handler().postDelayed(new DispatchTask(29, this), 1000L);
                    return;
                }
                return;
            }
            case 1:
                ((DelayedRunnable) target).flags[0] = false;
                return;
            case 2:
                ((DelayedRunnable) target).flags[0] = false;
                return;
            case 3: {
                ShareOrAttachTask task = (ShareOrAttachTask) ((TaskDispatcher) target).target;
                // Shows the tag-separation hint only while the add-word screen is started.
                if (((AWordAdd) task.target).started) {
                    LinearLayout linearLayout = (LinearLayout) ((AWordAdd) task.target).findViewById(R.id.wa_ll_tag_show_hint);
                    i0_2 tutorialOverlay = new i0_2((AWordAdd) task.target);
                    k_2 window = (k_2) tutorialOverlay.c;
                    tutorialOverlay.i();
                    t_2 view = new t_2(linearLayout);
                    window.b(view);
                    tutorialOverlay.f(R.string.word_separation);
                    // The leading newline puts the explanation on its own line.
                    String text = "\n" +
                            ((AWordAdd) task.target).getResources().getString(R.string.you_can_separate_words_using_tags);
                    m_2 overlayText = window.b;
                    if (text != null) {
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(overlayText.i, 0, spannableString.length(), 0);
                        overlayText.g = spannableString;
                        overlayText.o = true;
                    }
                    window.invalidate();
                    ((AWordAdd) task.target).getAppComponents().getAppUtils();
                    tutorialOverlay.g(AppUtils.getHintTheme());
                    tutorialOverlay.h();
                    window.closesOnTouch = true;
                    window.takesTouches = true;
                    window.closeListener = new ClickHandler(24, (AWordAdd) task.target);
                    // Put over the screen hidden; a hint not shown is no back handler, so it takes no tap or Back.
                    tutorialOverlay.b().a.setVisibility(View.GONE);
                    ((AWordAdd) task.target).getAppComponents().getAppUtils();
                    AWordAdd aWordAdd = (AWordAdd) task.target;
                    // The preference key is "hint_" plus the screen's simple class name, e.g.
                    // "hint_AWordAdd". Storing true in the settings file records that the hint was
                    // set up, and apply writes it asynchronously.
                    String hintKey = "hint_".concat(aWordAdd.getClass().getSimpleName());
                    SharedPreferences.Editor edit = aWordAdd.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    edit.putBoolean(hintKey, true);
                    edit.apply();
                    return;
                }
                return;
            }
            case 4: {
                AnimatorEndListener endListener = (AnimatorEndListener) target;
                boolean show = endListener.show;
                TextFieldWatcher holder = (TextFieldWatcher) endListener.owner;
                if (holder.activity.started) {
                    // When shown, the clear button becomes fully opaque and visible. When hidden,
                    // it goes transparent and INVISIBLE, which keeps its layout space so
                    // neighbouring views do not shift.
                    holder.clearButton.setAlpha(show ? 1.0f : 0.0f);
                    holder.clearButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            }
            case 5:
                ((DelayedRunnable) target).flags[0] = false;
                return;
            case 6: {
                AWordAdd wordAddAct = (AWordAdd) target;
                if (wordAddAct.started) {
                    // Refreshes the suggested tags only while the add-word screen is started.
                    wordAddAct.refreshSuggestedTags();
                    return;
                }
                return;
            }
            case 7: {
                AnimatorPostListener postListener = (AnimatorPostListener) target;
                if (((AWordAdd) postListener.activity).started) {
                    // Restores full opacity, then clicks the stored button if there is one, so its
                    // click listener runs as if tapped.
                    postListener.container.setAlpha(1.0f);
                    View clickTarget = postListener.button;
                    if (clickTarget != null) {
                        clickTarget.performClick();
                        return;
                    }
                    return;
                }
                return;
            }
            case 8: {
                AWordAdd wordAddAct = (AWordAdd) ((app.ui.handlers.AnimatorEndListener) target).activity;
                if (wordAddAct.started) {
                    // Guarded by started; kind 11 does the same for the edit screen without a flag
                    // check.
                    wordAddAct.tagSelectScroll.setAlpha(1.0f);
                    return;
                }
                return;
            }
            case 9: {
                AnimatorCallback animatorCallback = (AnimatorCallback) target;
                if (((AWordAdd) animatorCallback.owner).started) {
                    ((AWordAdd) animatorCallback.owner).imagesScroll.setAlpha(1.0f);
                    Step step = (Step) animatorCallback.next;
                    if (step != null) {
                        step.execute();
                        return;
                    }
                    return;
                }
                return;
            }
            case 10: {
                AnimatorPostListener postListener = (AnimatorPostListener) target;
                // Same as kind 7 but for the edit screen, guarded by the first entry of
                // activeFlag.
                if (((AWordEdit) postListener.activity).activeFlag[0]) {
                    postListener.container.setAlpha(1.0f);
                    View clickTarget = postListener.button;
                    if (clickTarget != null) {
                        clickTarget.performClick();
                        return;
                    }
                    return;
                }
                return;
            }
            case 11:
                ((AWordEdit) ((app.ui.handlers.AnimatorEndListener) target).activity).tagSelectScroll.setAlpha(1.0f);
                return;
            case 12: {
                AnimatorCallback animatorCallback = (AnimatorCallback) target;
                ((AWordEdit) animatorCallback.owner).imagesScroll.setAlpha(1.0f);
                Step step = (Step) animatorCallback.next;
                if (step != null) {
                    step.execute();
                    return;
                }
                return;
            }
            case 13: {
                AnimationEndListener animationListener = (AnimationEndListener) target;
                // Clicks the stored button only if the package screen is not marked destroyed.
                if (!((AWordPackage) animationListener.view).isDestroyed) {
                    ((Button) animationListener.value).performClick();
                    return;
                }
                return;
            }
            case 14: {
                FadeEndListener fadeListener = (FadeEndListener) target;
                PackageTextWatcher watcher = fadeListener.owner;
                if (!watcher.owner.isDestroyed) {
                    // VISIBLE or INVISIBLE follows the listener's visible flag.
                    watcher.panel.setVisibility(fadeListener.visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            }
            case 15:
                // Reading the listener and calling release both happen while the holder's lock is
                // held, so other code that synchronizes on the same lock cannot interleave. With
                // no listener, the lock is taken and released with no effect.
                synchronized (((LockedHolder) target).lock) {
                    Releasable releasable = (Releasable) ((LockedHolder) target).listener;
                    if (releasable != null) {
                        releasable.release();
                    }
                }
                return;
            case 16: {
                AUserInfo aUserInfo = (AUserInfo) target;
                if (aUserInfo.startedFlag[0]) {
                    // The two results are checked independently. When both are done, both branches
                    // run and the secondary one acts last; a result that is not done changes
                    // nothing.
                    if (aUserInfo.userInfo != null) {
                        if (aUserInfo.userInfo.isPrimaryDone()) {
                            if (aUserInfo.userInfo.primaryOk) {
                                aUserInfo.showGoogleError();
                            } else {
                                aUserInfo.synchInfoText.setVisibility(View.GONE);
                            }
                        }
                        if (aUserInfo.userInfo.isSecondaryDone()) {
                            if (aUserInfo.userInfo.secondaryOk) {
                                aUserInfo.showFacebookError();
                                return;
                            } else {
                                aUserInfo.synchInfoText.setVisibility(View.GONE);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 17: {
                AUserRetypePass user = (AUserRetypePass) ((FragmentHolder) target).owner;
                if (user.isStarted) {
                    // Focuses the password field and asks for the keyboard with flag 1, the value
                    // of SHOW_IMPLICIT.
                    user.passField.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) user.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(user.passField, 1);
                        return;
                    }
                    return;
                }
                return;
            }
            case 18:
                ((ConnectionManager) target).runPending();
                return;
            case 19: {
                // Disconnects the connection manager's client, with a reason message that starts
                // with the client's class name.
                SyncLogger logger = ((ConnectionManager) ((TaggedHolder) target).target).client;
                logger.disconnect(logger.getClass().getName() + " disconnecting because it was signed out.");
                return;
            }
            case 20:
                ((ClientHolder) target).callbacks.onFailure(new ConnectionResult(4));
                return;
            case 21:
                throw null;
            case 22: {
                ScrollHolder scrollHolder = (ScrollHolder) target;
                androidx.appcompat.widget.k1_2 activity = scrollHolder.target;
                ScrollState scrollState = scrollHolder.scroller;
                // Auto-scroll step; it returns at once when animating is cleared, and the loop
                // ends because nothing reposts it.
                if (!scrollHolder.animating) {
                    return;
                }
                // First frame after a start: stamps the start time and last time from the
                // animation clock, sets stopTime to -1 so no stop is pending, and sets the ramp
                // value to 0.5.
                if (scrollHolder.needsStart) {
                    scrollHolder.needsStart = false;
                    scrollState.startTime = AnimationUtils.currentAnimationTimeMillis();
                    long startTime = scrollState.startTime;
                    scrollState.lastTime = startTime;
                    scrollState.stopTime = -1L;
                    scrollState.rampValue = 0.5f;
                }
                // Keeps going while no stop time is set, or the ramp-down window after it has not
                // passed, and shouldAnimate agrees. For example, stopTime 1000 with rampDownMillis
                // 500 allows frames up to time 1500. Otherwise animating is cleared and nothing is
                // reposted.
                if (!((scrollState.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollState.stopTime + scrollState.rampDownMillis) && scrollHolder.shouldAnimate())) {
                    scrollHolder.animating = false;
                    return;
                }
                // Sends one ACTION_CANCEL event (action 3) to the target view, only once, so a
                // touch gesture in progress there is cancelled before scrolling begins.
                if (scrollHolder.needsCancel) {
                    scrollHolder.needsCancel = false;
                    long now = SystemClock.uptimeMillis();
                    MotionEvent e = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                    activity.onTouchEvent(e);
                    e.recycle();
                }
                long computedAt = scrollHolder.scroller.lastTime;
                // lastTime is set in the start block above, so zero means that block never ran.
                if (computedAt == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                float interpolation = scrollState.valueAt(currentTime);
                long elapsed = currentTime - scrollState.lastTime;
                scrollState.lastTime = currentTime;
                // With v the interpolation, the speed factor 4v − 4v² peaks at 1 when v is 0.5 and
                // is 0 when v is 0 or 1. For example, 16 ms elapsed, v of 0.5 and velocity 3 give
                // dy = 16 × 1 × 3 = 48 pixels; the int cast truncates toward zero.
                int dy = (int) (elapsed * (interpolation * 4.0f + -4.0f * interpolation * interpolation) * scrollState.velocity);
                scrollHolder.listView.scrollListBy(dy);
                WeakHashMap map = o0.a;
                // Reposts this same runnable for the next frame, so each frame computes dy from
                // the time since the previous frame.
                activity.postOnAnimation(this);
                return;
            }
            case 23:
                ((Carousel) target).m.setProgress(0.0f);
                throw null;
            case 24: {
                SheetHolder sheetHolder = (SheetHolder) target;
                // Cleared first so that a later request can post this runnable again.
                sheetHolder.posted = false;
                DragHelper dragHelper = ((BottomSheetBehavior) sheetHolder.behavior).P3;
                // While the drag helper is still settling, settling continues toward targetState.
                // Otherwise the target state is applied directly only when the behavior's Z field
                // holds 2; any other value leaves the state as it is.
                if (dragHelper != null && dragHelper.isSettling()) {
                    sheetHolder.continueSettling(sheetHolder.targetState);
                    return;
                } else if (((BottomSheetBehavior) sheetHolder.behavior).Z == 2) {
                    ((BottomSheetBehavior) sheetHolder.behavior).setStateInternal(sheetHolder.targetState);
                    return;
                } else {
                    return;
                }
            }
            case 25: {
                AnimatedViewHolder viewHolder = (AnimatedViewHolder) target;
                // Restores opacity and runs the attached step, if there is one.
                viewHolder.view.setAlpha(1.0f);
                Step step = viewHolder.callback;
                if (step != null) {
                    step.execute();
                    return;
                }
                return;
            }
            case 26: {
                AnimatedViewHolder viewHolder = (AnimatedViewHolder) target;
                // Hides the view and resets its alpha and vertical offset, so it is ready for the
                // next animation, before the step runs.
                viewHolder.view.setVisibility(View.INVISIBLE);
                viewHolder.view.setAlpha(1.0f);
                viewHolder.view.setTranslationY(0.0f);
                Step step = viewHolder.callback;
                if (step != null) {
                    step.execute();
                    return;
                }
                return;
            }
            case 27: {
                AnimatorEndListener endListener = (AnimatorEndListener) target;
                ItemLayout itemLayout = (ItemLayout) endListener.owner;
                // After a hide, the first view becomes INVISIBLE; after a show, the second view is
                // hidden only when hideSecond is set.
                if (!endListener.show) {
                    itemLayout.firstView.setVisibility(View.INVISIBLE);
                    return;
                } else if (itemLayout.hideSecond) {
                    itemLayout.secondView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            }
            case 28: {
                PostOnAnimationEnd postEnd = (PostOnAnimationEnd) target;
                EditableRowView row = postEnd.owner;
                boolean deleteMode = postEnd.flag;
                AppContext appContext = postEnd.listener;
                int defaultValue = EditableRowView.DEFAULT_VALUE;
                // Applies the stored delete-mode flag and context to the row.
                row.setDeleteMode(deleteMode, appContext);
                return;
            }
            default: {
                AnimatorEndListener endListener = (AnimatorEndListener) target;
                WordSetRowView rowView = (WordSetRowView) endListener.owner;
                boolean show = endListener.show;
                // Crossfade end state: a show leaves the overlay opaque over a transparent main
                // view, and a hide reverses the alphas and also makes the overlay INVISIBLE.
                rowView.mainView.setAlpha(show ? 0.0f : 1.0f);
                rowView.overlayView.setAlpha(show ? 1.0f : 0.0f);
                if (!show) {
                    rowView.overlayView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
        }
    }

    /**
     * General form that takes any kind; the target must match the type that kind casts to.
     */
    public DeferredActionRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Fixes the kind at 21 and keeps only the widget; the builder argument is not stored.
     */
    public DeferredActionRunnable(ClientBuilder clientBuilder, androidx.appcompat.widget.y_2 widget) {
        this.kind = 21;
        this.target = widget;
    }
}
