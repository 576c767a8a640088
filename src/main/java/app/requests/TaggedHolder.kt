/*
 * A multi-role adapter: the kind chosen at construction decides what target holds, and each
 * interface method casts target to the one type it needs, so callers must only use methods that
 * match the kind they built. Several methods reuse the same object in different ways: ContentInfo
 * accessors, a swipe-dismiss action, navigation-rail inset padding, analytics event forwarding and
 * crash-report tasks. target is not fixed after construction. i installs the receiver that onEvent
 * later reads, and deleteFilesAndScan keeps the current media-scanner connection there between
 * files. The crash-report paths (then, handleUncaughtException) log failures under the
 * FirebaseCrashlytics tag and do not rethrow them.
 */
package app.requests

import a8.t1_2
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.emoji2.text.w_2
import com.google.android.gms.internal.measurement.d1
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.navigationrail.NavigationRailView
import com.torrefen.R
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.concurrent.TimeoutException
import kotlin.math.max
import p6.c0_2
import p6.f0_2
import p6.g0_2
import app.util.AppUtils
import app.export.MediaScanClient
import app.dictionary.MultiTask
import app.ui.handlers.MultiClickListener
import app.ui.handlers.Dimens as SubscriptionHelper
import app.model.FeatureGate
import app.model.Callback
import app.model.CallResult
import app.support.IntPrefs
import app.support.TaggedHolderSupport
import app.dialogs.AppContext
import app.common.ListUtil
import app.callbacks.ErrorCallback
import app.callbacks.ActionCallback
import app.tasks.IndexCallback

/**
 * Multi-purpose holder: [kind] tells which object [target] wraps and which of the callbacks apply to it.
 */
open class TaggedHolder : t0.c_2, t0.e_2, l.i_2, f0_2, v7.b_2, w7.a_2, v7.a_2,
    Callback, CompletionListener, u0.r_2, TaskContinuation {

    /**
     * Picks the branch in then, j and toString. Kind 28 takes the first branch of then and kind 5
     * changes toString.
     */
    @JvmField val kind: Int
    @JvmField var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            // The true flag makes the map access-ordered, so iteration runs from the least to the
            // most recently accessed entry.
            3 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            13 -> {
                // API level 26 and up get one implementation and older levels the other. Both
                // receive this holder.
                if (Build.VERSION.SDK_INT >= 26) u0.j_2(this) else u0.i_2(this)
            }
            else -> PendingTask()
        }
    }

    /**
     * The Boolean only selects this overload. target starts as null, which ensureState and
     * deleteFilesAndScan both handle.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, z: Boolean) {
        target = null
        this.kind = kind
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    @Suppress("unused")
    constructor(context: Context) {
        kind = 7
        target = TaggedHolderSupport(context, null)
    }

    @Suppress("unused")
    constructor(context: Context, name: String?) {
        kind = 7
        target = TaggedHolderSupport(context, name)
    }

    /**
     * Kind 25 picks its target by API level: 25 and up get x0.f_2, older levels get v7.c_2 tagged
     * 2.
     */
    constructor(uri: Uri?, clipDescription: ClipDescription?, linkUri: Uri?) {
        kind = 25
        target = if (Build.VERSION.SDK_INT >= 25) {
            x0.f_2(uri, clipDescription, linkUri)
        } else {
            v7.c_2(2, uri, clipDescription, linkUri)
        }
    }

    /**
     * The String is ignored. Kind 28 makes then cast target to x7.i_2.
     */
    constructor(b1: x7.i_2, s: String?) {
        kind = 28
        target = b1
    }

    constructor(contentInfo: ContentInfo) {
        kind = 5
        target = contentInfo
    }

    constructor(build: ClipData, i: Int) {
        kind = 4
        target = d5.d.f(build, i)
    }

    constructor(activity: Activity) {
        kind = 15
        target = activity
    }

    /**
     * Lazily creates the r2.d on first call and stores it in target, so later calls return that
     * same instance.
     */
    fun ensureState(): r2.d = (target as r2.d?) ?: r2.d().also { target = it }

    override fun a(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Returns false and changes nothing when the behavior refuses the view. Otherwise it slides
     * the view a full width off screen, makes it transparent, notifies the listener if one is set,
     * and returns true.
     */
    override fun b(view: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        val swipeDismissBehavior = target as SwipeDismissBehavior<View>
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val swipeDirection = swipeDismissBehavior.e
            // Example: direction setting 1 on a left-to-right view gives -1, so a 300-pixel-wide
            // view moves by -300. Setting 0 on the same view gives +300.
            val direction = if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) {
                -1
            } else {
                1
            }

            val unused = t0.o0.a
            val width: Int = view.width

            view.offsetLeftAndRight(direction * width)

            view.alpha = 0.0f

            val listener = swipeDismissBehavior.b
            listener?.a(view)

            return true
        }
        return false
    }

    /**
     * The built ContentInfo goes into a new kind-5 holder, so its toString prints the
     * ContentInfoCompat form.
     */
    override fun build(): t0.f_2 {
        return t0.f_2(TaggedHolder((target as ContentInfo.Builder).build()))
    }

    override fun c(uri: Uri) {
        d5.d.l(target as ContentInfo.Builder, uri)
    }

    override fun onResult(m: CallResult) {
        val unused = SubscriptionHelper.enabled
    }

    override fun e(k: l.k_2) {
        val unused = kind
    }

    override fun getFlags(): Int = (target as ContentInfo).flags

    override fun getSource(): Int = (target as ContentInfo).source

    /**
     * o1 is cast to f8.c_2 settings in both branches. Null settings log a warning and return
     * t1_2.k(null) without touching any report task.
     */
    override fun then(o1: Any?): PendingTask {
        return when (kind) {
            28 -> {
                val appSettings = o1 as f8.c_2?
                val b1 = target as x7.i_2
                // With settings present, kind 28 passes a two-element list to t1_2.C: the result
                // of x7.k_2.a and the result of m.j on the same task.
                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    t1_2.k(null)
                } else {
                    val reportUploadTask = b1.e
                    t1_2.C(Arrays.asList(x7.k_2.a(reportUploadTask), reportUploadTask.m.j(reportUploadTask.e.a, null)))
                }
            }

            else -> {
                // In this branch target must be a t4.h_2 whose c field holds the x7.k_2 task.
                val appSettings = o1 as f8.c_2?
                val resultStatus = target as t4.h_2
                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
                    t1_2.k(null)
                } else {
                    val reportUploadTask = resultStatus.c as x7.k_2
                    x7.k_2.a(reportUploadTask)
                    reportUploadTask.m.j(reportUploadTask.e.a, null)
                    reportUploadTask.q.b(null)
                    t1_2.k(null)
                }
            }
        }
    }

    /**
     * Passes j.a and three nulls to r on the wrapped w_2.
     */
    override fun g(j: u3.j_2) {
        val w2 = target as w_2
        j.toString()
        val unused = SubscriptionHelper.enabled
        w2.r(j.a, null, null, null)
    }

    fun getHeaderView(i: Int): u0.h_2? = null

    fun getFooterView(i: Int): u0.h_2? = null

    fun getActivity(): Activity {
        return target as Activity
    }

    /**
     * Adds system-window and display-cutout insets to the initial padding for each edge the rail
     * asks for, then applies it and returns the insets unchanged.
     */
    override fun h(v: View, comp: t0.s1_2, initComp: g0_2): t0.s1_2 {
        val systemWindowInsets = comp.a.f(7)
        val displayCutout = comp.a.f(128)

        val rail = target as NavigationRailView
        // Each per-edge override (l, m, n) is a nullable Boolean. When it is null, the rail's
        // fitsSystemWindows decides instead.
        if (rail.l ?: rail.fitsSystemWindows) {
            initComp.b += systemWindowInsets.b
        }

        if (rail.m ?: rail.fitsSystemWindows) {
            initComp.d += systemWindowInsets.d
        }

        if (rail.n ?: rail.fitsSystemWindows) {
            // Only the first padding slot takes the larger of the two insets on one side. For
            // example, a system inset of 0 and a cutout of 80 adds 80.
            if (c0_2.j(v)) {
                initComp.a += max(systemWindowInsets.c, displayCutout.c)
            } else {
                initComp.a += max(systemWindowInsets.a, displayCutout.a)
            }
        }

        // In setPaddingRelative the slots are start, top, end and bottom, so a, b, c and d land in
        // that order.
        v.setPaddingRelative(initComp.a, initComp.b, initComp.c, initComp.d)
        return comp
    }

    /**
     * Replaces target with the receiver, after which onEvent forwards events instead of returning
     * early.
     */
    override fun i(b1: x7.m_2) {
        target = b1
        val isLoggable = Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
        if (isLoggable) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Only casts target, to the type that matches kind. It always returns false, so the item is
     * never reported as handled.
     */
    override fun j(k: l.k_2, item: MenuItem): Boolean {
        when (kind) {
            9 -> {
                val i = target as com.google.android.material.navigation.d
            }
            else -> {
                val navigationView = target as NavigationView
            }
        }
        return false
    }

    override fun k(): ContentInfo = target as ContentInfo

    /**
     * Mutates the caller's bundle: "_r" is set to 1 before it is handed on together with "clx",
     * "_ae" and true.
     */
    override fun l(bundle: Bundle) {
        val b1 = target as o7.b_2
        // Returns before any bundle check if either set on p7.a_2 already holds the matching
        // string.
        if (p7.a_2.c.contains("clx") || p7.a_2.b.contains("_ae")) return
        val j = p7.a_2.d
        val count = j.d

        // an event that already carries one of these keys is not forwarded
        for (i in 0 until count) {
            if (bundle.containsKey(j.get(i) as String)) return
        }

        bundle.putLong("_r", 1L)

        val n = b1.a.b as j1_2
        n.a(d1(n, "clx", "_ae", bundle, true))
    }

    override fun onCancel() {
        val unused = SubscriptionHelper.enabled
    }

    /**
     * Clears both fields on the wrapped w_2 whatever the task's outcome.
     */
    override fun onComplete(task: Task<*>) {
        val w2 = target as w_2
        val unused = SubscriptionHelper.enabled
        w2.e = null
        w2.d_2 = null
    }

    /**
     * Returns early while target is null, that is, before i has installed a receiver.
     */
    override fun onEvent(s: String, b: Bundle) {
        val b1 = (target as x7.m_2?) ?: return
        try {
            val message = "\$A\$:" + eventToJson(b, s)
            val j = b1.a
            // The breadcrumb time is measured relative to j.d_2, not the epoch.
            val currentTimeMillis = System.currentTimeMillis() - j.d_2
            j.o.a.a(x7.n_2(j, currentTimeMillis, message, 0))
        } catch (e: JSONException) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
        }
    }

    fun runTask() {
        (target as ErrorCallback).call()
    }

    override fun setExtras(bundle: Bundle) {
        d5.d.m(target as ContentInfo.Builder, bundle)
    }

    override fun setFlags(i: Int) {
        d5.d.k(target as ContentInfo.Builder, i)
    }

    /**
     * Only kind 5 overrides the default Object form. It prints the wrapped target inside
     * ContentInfoCompat{...}.
     */
    override fun toString(): String {
        return when (kind) {
            5 -> {
                "ContentInfoCompat{" + target + "}"
            }
            else -> {
                super.toString()
            }
        }
    }

    fun showRestoreError(code: Int) {
        (target as ActionCallback).showRestoreError(code)
    }

    fun notifyIndex(i: Int) {
        (target as IndexCallback).onIndex(i)
    }

    fun handleUncaughtException(s: d4.s_2, thread: Thread, throwable: Throwable) {

        val uploadOverflowMessage: String
        val controller = target as x7.k_2

        // Holding the controller's monitor for the whole body means concurrent uncaught exceptions
        // on it are handled one at a time.
        synchronized(controller) {
            uploadOverflowMessage = "Handling uncaught exception \"$throwable\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", uploadOverflowMessage, null)
            }

            y3_2.t()

            val currentTimeMillis = System.currentTimeMillis()
            val e = controller.e
            val c = e.a
            val i = x7.i_2(controller, currentTimeMillis, throwable, thread, s)
            val handlingTask = c.b(i)
            // A TimeoutException from x7.v_2.a logs its own message. Any other exception is logged
            // with its stack trace. Neither is rethrown to the crashing thread.
            try {
                x7.v_2.a(handlingTask)
            } catch (ex: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (ex: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", ex)
            }
        }
    }

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun eventToJson(bundle: Bundle, s: String): String {
            // Example: name "buy" and bundle {qty=2} give {"name":"buy","parameters":{"qty":2}}.
            // An empty bundle gives empty parameters.
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (str in bundle.keySet()) {
                jSONObject2.put(str, bundle[str])
            }
            jSONObject.put("name", s)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }
    }

    /**
     * Always false, whatever result arrives.
     */
    fun onActivityResult(i: Int, i2: Int, arguments: Bundle?) = false

    /**
     * When FeatureGate is off, nothing happens. When it is on, target must be the
     * TaggedHolderSupport set by the Context constructors.
     */
    fun logEvent(bundle: Bundle, s: String) {
        if (FeatureGate.isEnabled()) (target as TaggedHolderSupport).logEvent(bundle, s)
    }

    /**
     * Returns false before touching files when the list is empty, the storage path is null or the
     * target directory does not exist. After that it returns true unless deleting some file threw
     * an exception.
     */
    fun deleteFilesAndScan(context: Context, strings: ArrayList<String>, dirName: String, internalSubdirName: String?, b: Boolean): Boolean {
        if (strings.size == 0) return false

        if (!b) {
            // Without b, the method goes on only when IntPrefs.getStorageState() is exactly 0. Null or any
            // other value returns false.
            val integer = IntPrefs.getStorageState()
            if (integer == null || integer != 0) return false
        }

        AppContext.get().getAppUtils()
        var sucess = true
        // The storage path is requested with the inverse of b.
        val s = AppUtils.getStoragePath(context, !b) ?: return false
        AppContext.get().getAppUtils()
        // Example: dirName "fr" with no subdirectory gives "<dictionary path>/fr"; adding
        // subdirectory "img" gives "<dictionary path>/fr/img".
        val targetPath: String = AppUtils.getDictionaryPath(s) + '/' +
                dirName +
                (if (internalSubdirName == null) "" else "/$internalSubdirName")

        val targetDir = File(targetPath)
        if (!targetDir.exists()) return false

        for (name in strings) {
            val targetFile = File(targetDir, name)

            // A missing file is skipped silently. Only an exception marks the overall result
            // false, and the loop still moves on to the next name.
            try {
                if (targetFile.exists()) targetFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                sucess = false
            }

            try {
                val path: String = targetFile.absolutePath

                // the scanner connection of the previous file is kept in target
                (target as MediaScannerConnection?)?.disconnect()
                // Cleared first, so that if the new connection cannot be built, target is left
                // null rather than pointing at the connection just disconnected.
                target = null

                try {
                    val scannerConnection = MediaScannerConnection(context, MediaScanClient(2, path, this))
                    target = scannerConnection
                    scannerConnection.connect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                AppContext.get().getAppUtils()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The toast is shown for every name, including ones that did not exist.
            Toast.makeText(context, context.getString(R.string.the_file_was_deleted) + ": " + name, Toast.LENGTH_SHORT).show()
        }
        return sucess
    }

    /**
     * All three one-element arrays are handed to both listeners, so a slot written by one listener
     * is visible to the other.
     */
    fun runAsyncTask(activity: Activity, uri: Uri?,
                     context: AppContext, multiListener1: ListUtil,
                     multiListener2: ListUtil) {

        val internalSubdirName: Array<String?> = arrayOfNulls(1)
        val names: Array<String?> = arrayOfNulls(1)
        val strings = arrayOfNulls<String>(1)

        // Runs on the shared thread-pool executor with a single empty-string argument. The call
        // returns at once, without waiting for the task.
        MultiTask(
            MultiClickListener(1, this, uri, internalSubdirName, activity, context, strings, names),
            MultiClickListener(2, this, strings, activity, internalSubdirName, multiListener2, multiListener1, names)
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "")
    }

}
