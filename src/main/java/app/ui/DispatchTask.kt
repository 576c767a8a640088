/*
 * Runs one of many small UI actions from a TimerTask, choosing the action by the integer kind
 * fixed at construction and casting the single untyped target to whatever type that action needs.
 * Most kinds click a view, refresh a screen, scroll a chart, or send an empty message to a Handler
 * so the real work happens on that Handler's looper. Kinds 24 and 27 chain themselves: each posts
 * a new task of kind 23 or 26 that wraps the current task, and the follow-up reaches its screen
 * through target.target. Kind and target must match, because no branch checks the type before
 * casting. Any kind outside 0 to 28 is treated as a DictionaryState target.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.media.n_2
import app.capture.ScreenshotCallable
import app.cardview.PhotoCardView
import app.actions.ButtonActionListener
import app.db.DatabaseManager
import app.dialogs.AppContext
import app.dictionary.DelayedClick
import app.hierarchy.ViewTreeSerializer
import app.indexing.IndexingState
import app.indexing.ViewTreeIndexer
import app.model.Settings2
import r3.a_2 as CrashGuard
import app.settings.StatsClickListener
import app.settings.StatsDayRow
import app.model.SyncOptions
import app.model.Word
import app.tasks.DispatchRunnable
import app.ui.handlers.AddDialogClickListener
import app.ui.handlers.ListScrollHandler
import app.ui.handlers.ReadingStatsPanel
import app.ui.handlers.TimerPollHandler
import app.ui.handlers.WordAddClickListener
import app.ui.handlers.Dimens
import app.ui.handlers.ActionClickListener
import app.loading.DictionaryState
import app.util.ViewUtils
import com.google.android.gms.internal.measurement.n4_2
import com.torrefen.AMain
import com.torrefen.APainter
import com.torrefen.AStatistics
import com.torrefen.ATrain1
import com.torrefen.ATrain3
import com.torrefen.ATrain4
import com.torrefen.ATrain8
import com.torrefen.ATrainSelect
import com.torrefen.AWordAdd
import com.torrefen.AWordEdit
import com.torrefen.AWordSelect
import com.torrefen.property.AProperty
import com.torrefen.tag.ATagAdd
import com.torrefen.tag.ATagEdit
import java.lang.ref.Reference
import java.util.TimerTask
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Being a TimerTask, it is also a Runnable, so kinds 24 and 27 can post new instances straight to
 * a Handler.
 */
class DispatchTask : TimerTask {
    /**
     * Selects the branch in run() and never changes after construction.
     */
    val kind: Int
    /**
     * Its real type depends on kind. Every branch casts it to a non-null type, so a null target
     * fails inside run().
     */
    val target: Any?

    constructor(main: AMain, r: ListScrollHandler) : super() {
        this.kind = 7
        this.target = r
    }

    /**
     * Each call performs its branch once. A task that is scheduled repeatedly repeats the same
     * action every time.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val a = target as AProperty
                // Clicks the close control only while started[0] is true, so a late run does
                // nothing once that flag is cleared.
                if (a.started[0]) {
                    a.closeLayout.performClick()
                }
            }
            1 -> {
                val l = target as SearchFilterPanel
                l.listener.runTask()
            }

            2 -> {
                val h = target as ShareOrAttachTask
                // The ShareOrAttachTask's own target holds the progress view. The field is nulled
                // after o() is called, so a second run finds null and skips.
                val owner = h.target as ActionOwner
                val i = owner.progressView as n4_2?
                if (i != null) {
                    i.o()
                    owner.progressView = null
                }
            }
            3 -> {
                val l = target as ProgressMessageHandler
                try {
                    // If this task runs on a java.util.Timer, catching here keeps a failed send
                    // from ending that Timer's thread.
                    l.sendMessage(l.obtainMessage())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val l = target as StatsClickListener
                val d = l.arg1 as DatabaseManager
                var blobTable = d.getBlobTable()
                // Removes the tapped reminder time before the rows are rebuilt.
                blobTable.deleteSyncOptions(l.arg3 as SyncOptions)
                (l.target as StatsDayRow).owner.populateTags(l.arg4 as Context, d, l.arg2 as AppContext)
                // Runs after the delete and the row rebuild, so anything the scheduler reads from
                // the database already excludes the removed entry.
                com.torrefen.task.ReceiverScheduler().schedule(l.arg4 as Context)
            }
            5 -> {
                val t = target as DelayedClick
                // Clicks only while a view is still attached to the DelayedClick.
                if (t.view != null) t.view!!.performClick()
            }
            6 -> {
                val main = target as AMain
                // Acts only while resumedFlag[0] is true. It sends one message, then cancels the
                // timer and drops both references, which makes this a one-shot hand-off.
                if (main.resumedFlag[0]) {
                    try {
                        val mm = main.mediaHelper.obtainMessage()
                        main.mediaHelper.sendMessage(mm)
                        if (null != main.timer) main.timer!!.cancel()

                        main.timer = null
                        main.mediaHelper = null
                    } catch (e: Exception) {
                        e.message; Dimens.debug
                    }
                }
            }
            7 -> {
                // Same work as the kind 7 constructor: one empty message per run.
                val w = target as ListScrollHandler
                try {
                    var mm = w.obtainMessage()
                    w.sendMessage(mm)
                } catch (e: Exception) {
                    e.message; AMain.launchFlag; Dimens.debug
                }
            }
            8 -> {
                val l = target as ActionClickListener
                // Proceeds when either drawn strokes or a background exist. Exported bytes can be
                // null when nothing was drawn.
                val paintBytes = l.painter.paintView.exportBytes()
                if (paintBytes != null || l.painter.background != null) {
                    // The image data travels through APainter's shared fields rather than the
                    // Intent. The Intent carries only the WORD_IMAGE flag and an optional tag id.
                    APainter.savedPaintBytes = paintBytes

                    var rendered = l.painter.background
                    APainter.imageBytes = APainter.bitmapToPng(rendered)

                    val resultIntent = Intent()
                    resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    resultIntent.putExtra("WORD_IMAGE", true)
                    // A tagId of 0 or below means no tag, and then C_TAG_1 is left out of the
                    // result.
                    if (l.painter.tagId > 0) {
                        resultIntent.putExtra("C_TAG_1", l.painter.tagId)
                    }
                    // The result is set before the close click, so it is already in place whatever
                    // that click triggers.
                    l.painter.setResult(Activity.RESULT_OK, resultIntent)
                    if (l.painter.closeButton != null) l.painter.closeButton!!.performClick()
                }
            }
            9 -> {
                val p = target as APainter
                val savedPaintBytes = APainter.savedPaintBytes
                // Only the stroke width is recomputed. Nothing else on the painter changes.
                p.updateStrokeWidth()
            }
            10 -> {
                // Scroll stats to the end
                val st = target as AStatistics
                st.chartScroll.scrollTo(999999999, 0)
            }
            // Kinds 11 to 14 share one pattern. The cast and the send both sit inside the try, so
            // a wrong target or a failed send is only printed, and a null handler is skipped.
            11 -> {
                try {
                    val t = target as ATrain1
                    if (t.mediaHelper != null) {
                        val mm = t.mediaHelper!!.obtainMessage()
                        t.mediaHelper!!.sendMessage(mm)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            12 -> {
                try {
                    val t = target as ATrain3
                    if (t.loopCallback != null) {
                        val mm = t.loopCallback!!.obtainMessage()
                        t.loopCallback!!.sendMessage(mm)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            13 -> {
                try {
                    val t = target as ATrain4
                    if (t.focusRequest != null) {
                        val mm = t.focusRequest!!.obtainMessage()
                        t.focusRequest!!.sendMessage(mm)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            14 -> {
                try {
                    val t = target as ATrain8
                    if (t.timerHandler != null) {
                        val mm = t.timerHandler!!.obtainMessage()
                        t.timerHandler!!.sendMessage(mm)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            15 -> {
                val t = target as ATrainSelect
                try {
                    val mm = t.refreshTask.obtainMessage()
                    t.refreshTask.sendMessage(mm)
                } catch (e: Exception) {
                    ATrainSelect.DEFAULT_SELECTION
                    // If the refresh message cannot be sent, the loading mask and its spinning
                    // icon are taken down so the screen is not left blocked. progressIcon is
                    // assumed non-null whenever the mask is visible.
                    if (t.maskLayout != null && t.maskLayout!!.visibility == View.VISIBLE) {
                        t.progressIcon!!.clearAnimation()
                        t.maskLayout!!.visibility = View.GONE
                    }
                    e.printStackTrace()
                }
            }
            16 -> {
                val t = target as ButtonActionListener
                // Follows the chain ButtonActionListener to WordAddClickListener to the AWordAdd
                // screen, and refreshes only while that screen is started.
                val listener = t.target as WordAddClickListener
                val activity = listener.activity
                if (activity.started) {
                    activity.refreshSuggestedTags()
                }
            }
            17 -> {
                val w = target as ActionClickListener2
                // Only the first card is handled. For example, with a one-card array that card is
                // cleared and removed from imagesLayout. The size check makes an empty array a
                // no-op.
                val t = w.extra as Array<PhotoCardView>
                val activity = w.owner as AWordAdd
                if (activity.started && t.size != 0) {
                    t[0].clearImage()
                    activity.imagesLayout.removeView(t[0])
                }
            }
            18 -> {
                // Open the word editor for the last word in the list
                val a = target as AddDialogClickListener
                // An empty list does nothing. Otherwise the id of the last element, cast to Word,
                // is sent to the editor.
                if (a.list.size != 0) {
                    val editIntent = Intent(a.activity, AWordEdit::class.java)
                    // When the screen was opened from outside the app, it finishes itself.
                    // NEW_TASK together with CLEAR_TASK then starts the editor in a fresh task
                    // with the old task cleared.
                    if (a.activity.fromExternal) {
                        a.activity.finish()
                        editIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }
                    // Key "10" passes the fromExternal state on to the editor.
                    editIntent.putExtra("10", a.activity.fromExternal)
                    editIntent.putExtra("id", (a.list[a.list.size - 1] as Word).id)
                    editIntent.putExtra("dictionary_id", a.activity.getSelectedDictionaryId())
                    a.activity.startActivityForResult(editIntent, 0)
                }
            }
            19 -> {
                // This is the fully qualified app.ui.ActionClickListener, a different type from
                // the imported app.ui.handlers.ActionClickListener used by kind 8.
                val l = target as app.ui.ActionClickListener
                val activity = l.context as AWordEdit
                if (activity.activeFlag[0]) {
                    activity.refreshTagSuggestions()
                }
            }
            20 -> {
                val addButtonClickListener = target as ButtonActionListener
                // Same removal as kind 17 but for AWordEdit, gated on activeFlag[0]. There is no
                // size check, so the card array must be non-empty or indexing [0] throws.
                val b = addButtonClickListener.target as ActionClickListener2
                val activity = b.owner as AWordEdit
                if (activity.activeFlag[0]) {
                    val imageCards = b.extra as Array<PhotoCardView>
                    imageCards[0].clearImage()
                    val b2 = addButtonClickListener.target as ActionClickListener2
                    val activity2 = b2.owner as AWordEdit
                    val imageCards2 = b2.extra as Array<PhotoCardView>
                    activity2.imagesLayout.removeView(imageCards2[0])
                }
            }
            21 -> {
                // Scroll stats to the end
                val st = target as ReadingStatsPanel
                st.chartScroll.scrollTo(999999999, 0)
            }
            22 -> {
                // Same empty-message pattern, with failures printed rather than rethrown.
                val ts = target as TimerPollHandler
                try {
                    var mm = ts.obtainMessage()
                    ts.sendMessage(mm)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            23 -> {
                // Show keyboard
                val task = target as DispatchTask
                // The target is the kind 24 task itself, so the AWordSelect screen is read from
                // its target.
                val at = task.target as AWordSelect
                val input = at.searchEditText
                input.requestFocus()
                val imm = at.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    // SHOW_IMPLICIT asks for the keyboard without forcing it. When the
                    // InputMethodManager service is missing, nothing is shown.
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            24 -> {
                // Handle the shared image, or show the keyboard shortly
                val tat = target as AWordSelect
                // A pending shared image takes priority. addActionButton handles it, and the
                // keyboard step is skipped.
                if (tat.sharedImageUri != null) {
                    tat.addActionButton(null)
                    return
                }
                // The no-argument Handler binds to the calling thread's Looper, so this branch
                // must run on a thread that has one.
                val w = Handler()
                // Waits 50 ms, then runs kind 23 with this task as its target, which focuses the
                // search field and shows the keyboard.
                w.postDelayed(DispatchTask(23, this), 50)
            }
            25 -> {
                // Index the current activity's view tree
                val l = target as ViewTreeIndexer
                try {
                    var activityReference: Reference<*>? = null
                    // When CrashGuard.b returns true, the field is not read and activityReference
                    // stays null. The !! below then throws, and the outer catch logs an indexing
                    // failure.
                    if (!CrashGuard.b(ViewTreeIndexer::class.java)) {
                        try {
                            activityReference = l.activityReference
                        } catch (t: Throwable) {
                            CrashGuard.a(t, ViewTreeIndexer::class.java)
                        }
                    }
                    // get() returns null once the referenced activity is gone, and the null check
                    // below then ends the branch.
                    val activity = activityReference!!.get() as Activity?
                    val rootView = ViewUtils.getRootView(activity)
                    if (activity == null || rootView == null) {
                        return
                    }
                    val activityKey = activity.javaClass.simpleName
                    var indexingEnabled = false
                    if (!CrashGuard.b(IndexingState::class.java)) {
                        try {
                            indexingEnabled = IndexingState.enabled.get()
                        } catch (t: Throwable) {
                            CrashGuard.a(t, IndexingState::class.java)
                        }
                    }
                    // Indexing stops here unless the flag reads true. A failed read leaves it
                    // false and also stops indexing.
                    if (!indexingEnabled) {
                        return
                    }
                    // The screenshot is taken by posting a FutureTask to uiHandler, so
                    // ScreenshotCallable runs on that handler's thread while this thread waits.
                    val screenshotFuture = FutureTask(ScreenshotCallable(rootView))
                    var uiHandler: Handler? = null
                    if (!CrashGuard.b(ViewTreeIndexer::class.java)) {
                        try {
                            uiHandler = l.uiHandler
                        } catch (t: Throwable) {
                            CrashGuard.a(t, ViewTreeIndexer::class.java)
                        }
                    }
                    uiHandler!!.post(screenshotFuture)
                    var screenshot: String? = ""
                    try {
                        // Waits at most 1 second. On timeout or failure the error is logged,
                        // screenshot keeps its initial value, and the JSON is still built.
                        screenshot = screenshotFuture.get(1L, TimeUnit.SECONDS) as String?
                    } catch (e: Exception) {
                        Log.e(ViewTreeIndexer.getTag(), "Failed to take screenshot.", e)
                    }
                    // Builds an object with screenname, screenshot and a view array holding one
                    // serialized root tree. After a JSONException the partly filled object is
                    // still sent.
                    val jsonObject = JSONObject()
                    try {
                        jsonObject.put("screenname", activityKey)
                        jsonObject.put("screenshot", screenshot)
                        val trees = JSONArray()
                        trees.put(ViewTreeSerializer.toJson(rootView))
                        jsonObject.put("view", trees)
                    } catch (e: JSONException) {
                        Log.e(ViewTreeIndexer.getTag(), "Failed to create JSONObject")
                    }
                    val viewTree = jsonObject.toString()
                    // The guard is checked again before the hand-off. When it returns true,
                    // nothing is sent.
                    if (CrashGuard.b(ViewTreeIndexer::class.java)) {
                        return
                    }
                    try {
                        if (CrashGuard.b(l)) {
                            return
                        }
                        try {
                            // Hands the JSON string and the indexer to a kind 6 DispatchRunnable
                            // on Settings2's executor, so that step runs off this thread.
                            Settings2.getExecutor().execute(DispatchRunnable(6, viewTree, l))
                        } catch (t: Throwable) {
                            CrashGuard.a(t, l)
                        }
                    } catch (t: Throwable) {
                        CrashGuard.a(t, ViewTreeIndexer::class.java)
                    }
                } catch (e: Exception) {
                    // Any Exception from the whole branch is logged here instead of escaping
                    // run().
                    Log.e(ViewTreeIndexer.getTag(), "UI Component tree indexing failure!", e)
                }
            }
            26 -> {
                // Show tag title keyboard and move the cursor to the end
                val task = target as DispatchTask
                // Reached only through kind 27, whose task is this task's target.
                val at = task.target as ATagAdd
                at.nameInput.requestFocus()
                val imm = at.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.showSoftInput(at.nameInput, InputMethodManager.SHOW_IMPLICIT)
                }
                // Puts the cursor after the last character, or at 0 when the text is null.
                at.nameInput.setSelection(if (null != at.nameInput.text) at.nameInput.text.length else 0)
            }
            27 -> {
                val task = target as ATagAdd
                // A non-empty name shows the clean control. An empty name instead focuses the
                // field and shows the keyboard 50 ms later through kind 26.
                if (null != task.nameInput.text && task.nameInput.text.length > 0) {
                    task.cleanLayout.visibility = View.VISIBLE
                } else {
                    val w = Handler()
                    w.postDelayed(DispatchTask(26, this), 50)
                }
            }
            28 ->
                {
                    val task = target as ATagEdit
                    // The edit screen only shows the clean control. Unlike kind 27, it has no
                    // keyboard fallback.
                    if (null != task.nameInput.text && task.nameInput.text.length > 0) {
                        task.cleanLayout.visibility = View.VISIBLE
                    }
                }
            else -> {
                // Catches every kind not listed above, including negative values and values above
                // 28.
                val d = target as DictionaryState
                try {
                    val mm = (d.handler as n_2).obtainMessage()
                    (d.handler as n_2).sendMessage(mm)
                } catch (t: Throwable) {
                    // Throwable is caught, so even an Error from the send is printed rather than
                    // escaping run().
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * Accepts any kind without validation. Choosing the kind and matching the target type are up
     * to the caller.
     */
    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }
}
