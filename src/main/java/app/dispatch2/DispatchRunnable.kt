/*
 * Runs one small job picked by the integer kind given to the constructor, acting on target after
 * casting it to the type that branch expects. A caller pairs a receiver with a kind so the work
 * can be posted as a plain Runnable. run() dispatches with a when over kind, and every kind
 * outside 0 to 28 falls to the final branch. Each cast is unchecked, so a kind paired with the
 * wrong target type throws ClassCastException when it runs. Branches share no state with each
 * other; any state they read or change lives in target.
 */
package app.dispatch2

import a7.i0_2
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.text.SpannableString
import android.view.Choreographer
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.widget.AbsListView
import android.widget.GridView

import androidx.activity.ComponentActivity
import androidx.activity.m_2
import androidx.appcompat.widget.Toolbar
import androidx.emoji2.text.t_2
import androidx.emoji2.text.w_2
import androidx.fragment.app.f0_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.l_2

import app.auth.LoginCallback
import app.callbacks.StartCallback
import app.util.AppUtils as ThemeColors

import k2.t_2 as HintListener
import app.ui.handlers.ToggleListener as MainDispatcher
import app.ui.handlers.MainTaskRunnable
import app.ui.handlers.SocialLoginErrorListener
import app.ui.handlers.StartClickListener2
import app.ui.handlers.StartupTimerTask
import app.ui.handlers.Dimens as UserSession
import app.dispatch.DispatchTask
import app.db.DatabaseManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.torrefen.AMain
import com.torrefen.ANavigationDrawerFragment
import com.torrefen.R

import io.appmetrica.analytics.impl.l2_2
import io.appmetrica.analytics.impl.r1_2
import io.appmetrica.analytics.impl.v0_2

import java.util.PriorityQueue
import java.util.concurrent.CopyOnWriteArrayList

import l4.j_2

import m3.b0_2
import m3.d0_2
import m3.q_2
import m3.r_2

import app.model.a0_2

/**
 * kind selects the branch in run() and target is the object that branch works on; both are fixed
 * at construction, so one instance performs the same job each time it runs.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val view = target as MaterialButton
                // An icon is only requested when both w and y are set on the button; otherwise
                // drawableResult is null and x falls back to 0.
                val drawableResult = if (view.w && view.y) {
                    view.d_2.a(false)
                } else {
                    null
                }
                // x becomes 11 percent of j(), truncated toward zero; for example j() = 100 gives
                // 11 and j() = 5 gives 0. q() is called after x is set so it sees the new value,
                // then invalidate() requests a redraw.
                view.x = drawableResult?.let { v ->
                    (v.j() * 0.11f).toInt()
                } ?: 0
                view.q()
                view.invalidate()
            }
            1 -> {
                (target as ComponentActivity).invalidateOptionsMenu()
            }
            2 -> {
                val disp = target as androidx.activity.k_2
                // The pending runnable b runs at most once per assignment: it is cleared after it
                // runs, so a second post of this job does nothing.
                disp.b?.let {
                    it.run()
                    disp.b = null
                }
            }
            3 -> {
                val onTap = target as m_2
                m_2.a(onTap)
            }
            4 -> {
                val toolbar = target as Toolbar
                // mProvidedMenuItems holds the items providers added last time. They are removed before
                // re-inflating, so providers do not add duplicates.
                val priorInflationItems = toolbar.mProvidedMenuItems
                var index = 0
                val size = priorInflationItems.size
                while (index < size) {
                    val item = priorInflationItems[index] as MenuItem
                    index++
                    toolbar.getMenu().removeItem(item.getItemId())
                }
                val menu = toolbar.getMenu()
                // The snapshot is taken after the old items are removed. mProvidedMenuItems ends up holding only
                // the items the providers just added.
                val previousVisibleItems = toolbar.getCurrentMenuItems()
                val menuHost = toolbar.mMenuHostHelper
                // The inflater is built from the toolbar's own context and reused for every
                // provider.
                val inflater = k.h_2(toolbar.getContext())
                @Suppress("UNCHECKED_CAST")
                for (provider in menuHost.mMenuProviders as CopyOnWriteArrayList<f0_2>) {
                    provider.a.j(menu, inflater)
                }
                val visibleItems = toolbar.getCurrentMenuItems()
                // removeAll keeps only items that were absent before the providers ran; for
                // example before {A} and after {A, B, C} leaves {B, C}.
                visibleItems.removeAll(previousVisibleItems)
                toolbar.mProvidedMenuItems = visibleItems
            }
            5 -> {
                val typefaceEmoji = target as t_2
                // If h is already null under lock d, there is nothing to notify, so the font load
                // is skipped entirely.
                synchronized(typefaceEmoji.d) {
                    if (typefaceEmoji.h == null) {
                        return
                    }
                }
                try {
                    // d() returns a result whose code e must be 0; any other code becomes a
                    // RuntimeException that the catch below reports to h.
                    val fontsResult = typefaceEmoji.d()
                    val resultCode = fontsResult.e
                    if (resultCode == 2) {
                        synchronized(typefaceEmoji.d) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    val emojiMetadata = try {
                        // The trace sections nest: the inner one wraps building w_2 from the
                        // typeface and buffer, and each finally closes its own section even when
                        // an exception escapes.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = l0.g.a.g(typefaceEmoji.a, arrayOf(fontsResult), 0)
                        val emojiBuffer = e5.a_2.o(typefaceEmoji.a, fontsResult.a)
                        // A null buffer or a null typeface aborts with an exception, which the
                        // outer catch forwards to h.
                        if (emojiBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            w_2(typeface, t2.n_2.p(emojiBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is read again under d because it can change after the first check; on
                    // success i receives the metadata, on failure h receives the throwable, and
                    // b() runs on both paths.
                    synchronized(typefaceEmoji.d) {
                        typefaceEmoji.h?.i(emojiMetadata)
                    }
                    typefaceEmoji.b()
                } catch (throwable: Throwable) {
                    synchronized(typefaceEmoji.d) {
                        typefaceEmoji.h?.h(throwable)
                    }
                    typefaceEmoji.b()
                }
            }
            6 -> {
                val dispatch = target as c0_2
                val dispatcher = dispatch.f
                // The counters are checked separately: b at zero sets c and dispatches ON_PAUSE,
                // while ON_STOP goes out only when a is also zero and c is set from this run or an
                // earlier one, after which d is set.
                if (dispatch.b == 0) {
                    dispatch.c = true
                    dispatcher.d(l_2.ON_PAUSE)
                }
                if (dispatch.a == 0 && dispatch.c) {
                    dispatcher.d(l_2.ON_STOP)
                    dispatch.d = true
                }
            }
            7 -> {
                val holder = target as b7.f_2
                // b is cleared before either branch runs, whichever path follows.
                holder.b = false
                val sideSheet = holder.e as SideSheetBehavior<*>
                val dragHelper = sideSheet.i
                // While drag helper i reports h() as true, holder.a(c) is called again; otherwise,
                // if the sheet's h equals 2, x(c) is applied.
                if (dragHelper != null && dragHelper.h()) {
                    holder.a(holder.c)
                } else if (sideSheet.h == 2) {
                    sideSheet.x(holder.c)
                }
            }
            8 -> {
                val layoutManager = target as CarouselLayoutManager
                layoutManager.W0()
            }
            9 -> {
                val sheetView = target as f7.d
                sheetView.s(true)
            }
            10 -> {
                val setAdapter = target as f7.k_2
                // The popup's showing state is read once and both passed to s and stored in m, so
                // m holds the value seen when this ran.
                val validInputText = setAdapter.f.isPopupShowing
                setAdapter.s(validInputText)
                setAdapter.m = validInputText
            }
            11 -> {
                val layoutObserver = target as TextInputLayout
                // Only the e_3 child is asked to lay out again; the TextInputLayout itself is not
                // invalidated here.
                layoutObserver.e_3.requestLayout()
            }
            12 -> {
                // Recreates the activity; on API 26/27 the stop hook is invoked directly
                val activity = target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val handler = h0.d.g
                    val performStopActivity = h0.d.f
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 on, recreate() is used directly.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // The reflective path needs performStopActivity on API 26 and 27, and at
                        // least one of e or d on every pre-28 level; when these are missing,
                        // control falls through to the plain recreate() below.
                        if ((sdk != 26 && sdk != 27 || performStopActivity != null) && (h0.d.e != null || h0.d.d != null)) {
                            try {
                                // token and activityThread are read reflectively from the
                                // activity; if either is null the code also falls back to
                                // recreate().
                                val token = h0.d.c.get(activity)
                                if (token != null) {
                                    val activityThread = h0.d.b.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        // The callbacks object is registered before the stop or
                                        // recreate, and a task with the application and the
                                        // callbacks is posted in finally, so it runs whether or
                                        // not that call throws.
                                        val lifecycleCallbacks = h0.c_2(activity)
                                        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                                        handler.post(l7.a_2(2, lifecycleCallbacks, token))
                                        val legacyPlatform = sdk == 26 || sdk == 27
                                        try {
                                            if (legacyPlatform) {
                                                // The ten arguments are passed by position to the
                                                // reflected method, so their order and count must
                                                // match its signature on these API levels.
                                                performStopActivity.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(l7.a_2(3, application, lifecycleCallbacks))
                                        }
                                        // Returning skips the fallback recreate() below, so the
                                        // activity is not restarted twice.
                                        return
                                    }
                                }
                            } catch (throwable: Throwable) {
                            }
                        }
                        // Reached when the reflective path is not possible or threw; the activity
                        // is then recreated the ordinary way.
                        activity.recreate()
                    }
                }
            }
            13 -> {
                (target as io.appmetrica.analytics.impl.e_2).a()
            }
            14 -> {
                l2_2.a(target as l2_2)
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                r1_2.a(target as Array<Any?>)
            }
            16 -> {
                (target as r1_2).e()
            }
            17 -> {
                (target as v0_2).o()
            }
            18 -> {
                val listener = target as j3.e_2
                // The body runs only when r3.a_2.b returns false for this class.
                if (!r3.a_2.b(j3.e_2::class.java)) {
                    try {
                        val activityReference = listener.a
                        // The reference is read twice, so rootView and activity can each be null
                        // independently; both must be non-null to continue.
                        val rootView = f3.e_2.k(activityReference.get() as Activity?)
                        val activity = activityReference.get() as Activity?
                        if (rootView != null && activity != null) {
                            val views = j3.c_2.a(rootView)
                            val size = views.size
                            var index = 0
                            while (index < size) {
                                val view = views[index] as View
                                index++
                                if (x2.d.b(view)) {
                                    continue
                                }
                                val text = j3.c_2.d(view)
                                // Only views whose text has 1 to 300 characters are passed on,
                                // together with the root view and the activity's local class name;
                                // empty or longer text is ignored.
                                if (text.length > 0 && text.length <= 300) {
                                    j3.a_2.b(view, rootView, activity.localClassName)
                                }
                            }
                        }
                    } catch (exception: Exception) {
                    } catch (throwable: Throwable) {
                        // Throwables that are not Exceptions go to r3.a_2.a with this class;
                        // ordinary exceptions are dropped by the clause above.
                        r3.a_2.a(throwable, j3.e_2::class.java)
                    }
                }
            }
            19 -> {
                // Advances every running spring animation by one frame
                val handler = (target as k1.b_2).c.b as k1.b_2
                // Both times come from uptimeMillis: frameTime is stamped on each animation, while
                // currentTime is compared against delayed start times.
                val frameTime = SystemClock.uptimeMillis()
                val animations = handler.b
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // The size is re-read on every pass. Slots may be null because finished entries
                // are set to null in place and only removed after the loop, which keeps indices
                // stable.
                while (index < animations.size) {
                    val animation = animations[index] as k1.e_2?
                    index++
                    if (animation == null) {
                        continue
                    }
                    val delayedStarts = handler.a
                    val startTime = delayedStarts.get(animation) as Long?
                    if (startTime != null) {
                        if (startTime >= currentTime) {
                            continue
                        }
                        delayedStarts.remove(animation)
                    }
                    val lastFrameTime = animation.g
                    // A g of 0 marks the first frame, which only stamps the time and reports the
                    // current value b without advancing the spring.
                    if (lastFrameTime == 0L) {
                        animation.g = frameTime
                        animation.c(animation.b)
                        continue
                    }
                    animation.g = frameTime
                    val durationScale = k1.e_2.b().g
                    // deltaT is elapsed milliseconds divided by the duration scale; for example 16
                    // ms at scale 0.5 gives 32. A scale of 0 gives 2147483647 in place of a
                    // division by zero.
                    val deltaT = if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
                    val finished: Boolean
                    // When m is set, the animation skips to its end: a pending target l is applied
                    // to the spring first, then value b snaps to i and velocity a to 0.
                    if (animation.m) {
                        val pendingPosition = animation.l
                        if (pendingPosition != Float.MAX_VALUE) {
                            animation.k.i = pendingPosition.toDouble()
                            animation.l = Float.MAX_VALUE
                        }
                        animation.b = animation.k.i.toFloat()
                        animation.a = 0.0f
                        animation.m = false
                        finished = true
                    } else {
                        // With a pending target l, the step is split in two halves: the first runs
                        // toward the old target, then i takes the value of l and the second half
                        // runs from the midpoint state. For example deltaT 32 gives two steps of
                        // 16.
                        if (animation.l != Float.MAX_VALUE) {
                            val halfDelta = deltaT / 2L
                            val midState = animation.k.c(animation.b.toDouble(), animation.a, halfDelta)
                            val spring = animation.k
                            spring.i = animation.l.toDouble()
                            animation.l = Float.MAX_VALUE
                            val endState = spring.c(midState.a.toDouble(), midState.b, halfDelta)
                            animation.b = endState.a
                            animation.a = endState.b
                        } else {
                            val state = animation.k.c(animation.b.toDouble(), animation.a, deltaT)
                            animation.b = state.a
                            animation.a = state.b
                        }
                        // b is clamped into the finite float range before the rest check.
                        animation.b = Math.max(animation.b, -3.4028235E38f)
                        animation.b = Math.min(animation.b, Float.MAX_VALUE)
                        val value = animation.b
                        val velocity = animation.a
                        val spring = animation.k
                        // The spring counts as settled only when the speed is below e and the
                        // distance to target i is below d; then the value snaps to the target and
                        // the velocity to zero.
                        if (!(Math.abs(velocity) < spring.e) || !(Math.abs(value - spring.i.toFloat()) < spring.d)) {
                            finished = false
                        } else {
                            animation.b = animation.k.i.toFloat()
                            animation.a = 0.0f
                            finished = true
                        }
                    }
                    animation.b = Math.min(animation.b, Float.MAX_VALUE)
                    animation.b = Math.max(animation.b, -3.4028235E38f)
                    // c reports the clamped value on every frame, whether or not the animation
                    // finished.
                    animation.c(animation.b)
                    if (finished) {
                        val endListeners = animation.i
                        // Finishing clears f on the animation, removes it from the delayed-start
                        // map, and nulls its slot in the shared list, setting f on the handler to
                        // request compaction; g and c are reset as well.
                        animation.f = false
                        val animationHandler = k1.e_2.b()
                        animationHandler.a.remove(animation)
                        val callbacks = animationHandler.b
                        val position = callbacks.indexOf(animation)
                        if (position >= 0) {
                            callbacks.set(position, null)
                            animationHandler.f = true
                        }
                        animation.g = 0L
                        animation.c = false
                        for (listenerIndex in 0 until endListeners.size) {
                            if (endListeners[listenerIndex] != null) {
                                throw ClassCastException()
                            }
                        }
                        // Null entries are removed from the end backwards, so each removal leaves
                        // the indices still to be visited unchanged.
                        for (listenerIndex in endListeners.size - 1 downTo 0) {
                            if (endListeners[listenerIndex] == null) {
                                endListeners.removeAt(listenerIndex)
                            }
                        }
                    }
                }
                // Compaction removes the nulled slots; once the list is empty on API 33 and later,
                // the duration-scale listener is unregistered and its holder cleared.
                if (handler.f) {
                    for (position in animations.size - 1 downTo 0) {
                        if (animations[position] == null) {
                            animations.removeAt(position)
                        }
                    }
                    if (animations.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val scaleListenerHolder = handler.h
                        ValueAnimator.unregisterDurationScaleChangeListener(scaleListenerHolder.b as k1.a_2)
                        scaleListenerHolder.b = null
                    }
                    handler.f = false
                }
                // Another frame callback is posted only while animations remain, so the frame loop
                // stops once all of them have finished.
                if (animations.size > 0) {
                    val scheduler = handler.e
                    val frameRunnable = handler.d
                    (scheduler.b as Choreographer).postFrameCallback(c2.g(frameRunnable, 1))
                }
            }
            20 -> {
                val callback = target as w_2
                val interceptor = callback.e as j_2
                // The callback is wrapped in a DispatchTask of kind 10 and handed to f of its e
                // field.
                interceptor.f(DispatchTask(10, callback))
            }
            21 -> {
                m3.n_2.g(target as m3.n_2)
            }
            22 -> {
                val listener = target as q_2
                listener.a.f(r_2.b(listener.b))
            }
            23 -> {
                // Trims the cache directory down to at most 1 MiB and 1024 files, oldest first
                val handler = target as d0_2
                val condition = handler.e
                val behavior = a0_2.CACHE
                val lock = handler.d
                // c is cleared under lock d before trimming starts; the finally block signals
                // condition e under the same lock, so waiters wake even if trimming throws.
                lock.lock()
                try {
                    handler.c = false
                } finally {
                    lock.unlock()
                }
                try {
                    t7.b_2.s(behavior, "d0", "trim started")
                    // Each file becomes a b0_2 entry, and remove() below always takes the head of
                    // the queue by b0_2's own ordering.
                    val trimmable = PriorityQueue<b0_2>()
                    val files = handler.b.listFiles(m3.h_2.b)
                    var totalSize = 0L
                    var fileCount: Long
                    // A null listing counts as zero files and zero bytes, so nothing is deleted.
                    if (files != null) {
                        fileCount = 0L
                        for (file in files) {
                            val entry = b0_2(file)
                            trimmable.add(entry)
                            t7.b_2.s(behavior, "d0", "  trim considering time=" + entry.b + " name=" + file.name)
                            totalSize += file.length()
                            fileCount += 1L
                        }
                    } else {
                        fileCount = 0L
                    }
                    // Deletion continues while either limit is exceeded; for example 1100 files
                    // totalling 500 KiB lose the first 76 in queue order, leaving 1024. The size
                    // is subtracted before each delete.
                    while (totalSize > 1048576 || fileCount > 1024) {
                        val file = trimmable.remove().a
                        t7.b_2.s(behavior, "d0", "  trim removing " + file.name)
                        totalSize -= file.length()
                        fileCount += -1L
                        file.delete()
                    }
                } finally {
                    lock.lock()
                    try {
                        condition.signalAll()
                    } finally {
                        lock.unlock()
                    }
                }
            }
            24 -> {
                val gridView: AbsListView = target as GridView
                // Resets the grid's fling friction to the platform default from ViewConfiguration.
                gridView.setFriction(ViewConfiguration.getScrollFriction())
            }
            25 -> {
                val navigationController = (target as MainTaskRunnable).main
                // A pending analyticsClient gets o() before being dropped; selection mode is then
                // switched off through the shared AMain.selectionMode flag and the selected tag
                // ids are cleared.
                val pendingTask = navigationController.analyticsClient
                if (pendingTask != null) {
                    pendingTask.o()
                }
                navigationController.analyticsClient = null
                AMain.selectionMode = false
                navigationController.selectedTagIds = null
                val drawer = navigationController.navigationDrawerFragment
                if (drawer != null) {
                    drawer.setSelectionMenuVisible(false)
                }
                navigationController.refreshUi()
                navigationController.invalidateOptionsMenu()
                // The drawer is read again after refreshUi() and invalidateOptionsMenu(), so the
                // current instance is the one refreshed.
                val drawerAfterUpdate = navigationController.navigationDrawerFragment
                if (drawerAfterUpdate != null) {
                    drawerAfterUpdate.refreshViews()
                }
            }
            26 -> {
                val main = (target as MainDispatcher).activity
                // The hint view gets a HintListener over headLayout, a title, and a body that
                // starts with a newline; the body's span i covers the whole text.
                val hintListener = HintListener(main.headLayout)
                val primaryHint = i0_2(main)
                val hintView = primaryHint.c as y3.k_2
                hintView.b(hintListener)
                primaryHint.f(R.string.start_training)
                primaryHint.i()
                val text = "\n" + main.resources.getString(R.string.to_start_training_click_this_button)
                val content = hintView.b
                val spannable = SpannableString(text)
                spannable.setSpan(content.i, 0, spannable.length, 0)
                content.g = spannable
                content.o = true
                hintView.invalidate()
                primaryHint.g(ThemeColors.getHintTheme())
                primaryHint.h()
                // Touches on the hint close it and are consumed, and closing calls a
                // MainDispatcher of kind 1.
                hintView.closesOnTouch = true
                hintView.takesTouches = true
                hintView.closeListener = MainDispatcher(main, 1)
                val trainingHint = primaryHint.b()
                // The built hint is stored in main.backHandler.
                main.backHandler = trainingHint
                // The hint is built but starts hidden.
                trainingHint.a.setVisibility(View.GONE)
            }
            27 -> {
                (target as ANavigationDrawerFragment).refreshViews()
            }
            28 -> {
                val start = (target as StartupTimerTask).start
                // started and progress are one- and two-element arrays, so StartCallback and the i
                // call can share and change the same values by reference.
                val started = booleanArrayOf(false)
                val progress = IntArray(2)
                t7.b_2(3).i(
                    start.getHelper(), start.getAppComponent(), progress, started,
                    StartCallback(start, started, progress, 6), StartClickListener2(start, 2)
                )
            }
            else -> {
                // Handles every kind other than 0 to 28. With no signed-in user, or no stored
                // record for that user id, loading starts directly.
                val start = (target as StartupTimerTask).start
                if (!UserSession.isSignedIn()) {
                    start.startLoading()
                } else {
                    val user = start.getHelper().getTimeTable().findUser(UserSession.getUserId())
                    if (user == null) {
                        start.startLoading()
                    } else {
                        val onDone = StartClickListener2(start, 5)
                        // accountType picks the path: 2 and 1 each run their own check, and any
                        // other value just starts loading.
                        if (user.accountType == 2) {
                            val onError = SocialLoginErrorListener(start, user, onDone, 0)
                            val results = arrayOf<String?>(null, null, null)
                            val loginCallback = LoginCallback(1, start, results, onError, user, onDone)
                            // The helper kept in primaryEmoji is created on first use and reused
                            // on later runs; secondaryEmoji works the same way below.
                            var facebookHelper = start.primaryEmoji
                            if (facebookHelper == null) {
                                facebookHelper = w_2(start)
                            }
                            start.primaryEmoji = facebookHelper
                            facebookHelper.r(t2.n_2.i(), results, loginCallback, onError)
                        } else if (user.accountType == 1) {
                            val onError = SocialLoginErrorListener(start, user, onDone, 1)
                            var googleHelper = start.secondaryEmoji
                            if (googleHelper == null) {
                                googleHelper = w_2(start as Context)
                            }
                            start.secondaryEmoji = googleHelper
                            // For account type 1, the stored email must match the account email,
                            // ignoring case; a mismatch, a null account or a null email calls
                            // onError instead.
                            val account = googleHelper.l()
                            if (account != null) {
                                val photoUrl = account.f
                                val accountEmail = account.b
                                if (accountEmail != null) {
                                    if (!user.email.equals(accountEmail, ignoreCase = true)) {
                                        onError.onClick(null)
                                        return
                                    }
                                    var transactionStarted = false
                                    try {
                                        // transactionStarted makes the commit happen only after
                                        // beginTransaction returned; status is set to 1 and the
                                        // record updated before onDone runs, all inside the
                                        // transaction.
                                        DatabaseManager.beginTransaction(); transactionStarted = true
                                        user.status = 1
                                        start.getHelper().getTimeTable().updateGoogleAccount(
                                            user.id, account.e, account.l, account.k,
                                            photoUrl?.toString(), account.d, user.name, user.languageCode,
                                            user.accountType, user.verified
                                        )
                                        onDone.onClick(null)
                                    } finally {
                                        if (transactionStarted) {
                                            DatabaseManager.commitTransaction()
                                        }
                                    }
                                    return
                                }
                            }
                            onError.onClick(null)
                        } else {
                            start.startLoading()
                        }
                    }
                }
            }
        }
    }
}
