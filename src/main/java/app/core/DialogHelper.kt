/*
 * Bundles several unrelated helpers around two untyped fields, source and target, whose meaning
 * depends on which constructor or method filled them. Each method casts those fields to the types
 * it needs, so it only works on an instance whose fields match. The marker file needs a file name
 * and CrashFiles, string lookup needs Resources and a package name, and get needs a ContextSource
 * and LazyProvider. showTrainCompleteDialog builds, shows and styles a completion dialog, then
 * sets source to the activity before handing this helper to a posted chart task.
 */
package app.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.cardview.ChartUpdateTask
import app.concurrent.Tasks
import app.config.TaskConfig
import coroutine.Dispatcher
import app.crashlytics.CrashFiles
import app.db.DatabaseManager
import app.dialog.TimeDialog as CustomDialog
import app.dialog.DialogButtonClickListener
import app.dialogs.AppContext
import inject.ContextSource
import inject.Provider
import lazy.LazyProvider
import app.retry.Backoff
import app.session.ComponentSource
import app.storage.ComponentFactory
import app.storage.ComponentRegistrar
import tasks.DelayedAction
import app.ui.handlers.DeferredActionRunnable
import app.ui.handlers.Dimens
import app.util.AppUtils
import com.torrefen.R
import java.io.File
import java.io.IOException

class DialogHelper : Provider {

    constructor(source: Any?, target: Any?) {
        this.source = source
        this.target = target
    }

    // Creates an empty marker file named by [source] in the directory of the [target] files.
    fun createMarkerFile() {
        // The result of createNewFile is ignored, so a marker that already exists is left as it
        // is; an IOException is only logged here and not rethrown.
        val name = this.source as String?
        try {
            val files = this.target as CrashFiles
            File(
                files.filesDir, name
            ).createNewFile()
        } catch (e1: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $name", e1)
        }
    }

    // Looks up a string resource by name in the package held by [target].
    fun getStringResource(
        name: String?,
    ): String? {
        val packageName = this.target as String?
        val resources = this.source as Resources
        // getIdentifier returns 0 when the package has no string of that name, and takeIf turns
        // that into null, so a missing name gives null instead of a lookup error.
        return resources.getIdentifier(
            name, "string", packageName
        ).takeIf {
            it != 0
        }?.let {
            resources.getString(
               it
            )
        }
    }

    fun showTrainCompleteDialog(
        activity: Activity,
        appContext: AppContext?,
        database: DatabaseManager?,
        questionText: String?,
        value: Long?,
        repeatTarget: Button?,
        finishTarget: Button?,
        delayedTarget: Button?
    ): CustomDialog? {
        // Without an AppContext no dialog is created and null is returned.
        val ctx = appContext ?: return null

        // This replaces whatever source held before, so later casts of source by other methods on
        // this instance see an Activity.
        this.source = activity
        val dialog = CustomDialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.view_train_complete)
        dialog.setCanceledOnTouchOutside(false)
        dialog.windowReady = true
        // The dialog is shown before its window is sized, so the layout, size, background and
        // padding calls below act on a window that already exists.
        dialog.show()

        if (dialog.window != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        ctx.getAppUtils()
        AppUtils.applyDialogWindowSize(dialog.window, Dimens.sizeUnit * 9, 0, null, null, 0, 0)

        dialog.window!!.decorView.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_white_2))
        dialog.window!!.decorView.setPadding(Dimens.paddingUnit, Dimens.paddingUnit, Dimens.paddingUnit, Dimens.paddingUnit)

        // A no-argument Handler binds to the calling thread's looper, so this method must run on a
        // looper thread such as the main thread; the action fires about 100 ms later.
        Handler().postDelayed(DelayedAction(8, dialog, delayedTarget), 100)

        val question = dialog.findViewById<TextView>(R.id.vtc_tv_question)
        question.text = questionText
        question.visibility = if (questionText != null)  View.VISIBLE else View.GONE

        val repeatButton = dialog.findViewById<Button>(R.id.vtc_btn_repeat)
        // Each dialog button forwards to the matching caller button, tagged 0 for repeat and 1 for
        // finish, and borrows that button's label; a null target leaves the label empty.
        repeatButton.setOnClickListener(DialogButtonClickListener(repeatTarget, dialog, 0))
        repeatButton.text = repeatTarget?.text

        val finishButton = dialog.findViewById<Button>(R.id.vtc_btn_finish)
        finishButton.setOnClickListener(DialogButtonClickListener(finishTarget, dialog, 1))
        finishButton.text = finishTarget?.text

        if (questionText == null) {
            question.visibility = View.GONE
        }

        ctx.getAppUtils()
        AppUtils.setTextSizeIfPositive(question, 18)
        ctx.getAppUtils()
        AppUtils.setTextSizeIfPositive(repeatButton, 16)
        ctx.getAppUtils()
        AppUtils.setTextSizeIfPositive(finishButton, 16)

        // Posting to the question view runs the chart task later on the UI thread, after this
        // method has returned the dialog.
        question.post(ChartUpdateTask(this, dialog, value, ctx, database))

        question.setTextColor(activity.resources.getColor(AppUtils.getThemedColorId(R.color.color_1)))

        finishButton.setTextColor(activity.resources.getColor(AppUtils.getThemedColorId(R.color.color_9)))
        repeatButton.setTextColor(activity.resources.getColor(AppUtils.getThemedColorId(R.color.color_9)))

        return dialog
    }

    override fun get(): Any {
        // Requires source to be a ContextSource and target a LazyProvider yielding a Dispatcher,
        // as the two-argument constructor can set; any other field types make these casts throw
        // ClassCastException, and the dispatcher is only resolved when get is called.
        val context: Context = (this.source as ContextSource).value as Context
        val dispatcher: Dispatcher = (this.target as LazyProvider<*>).get() as Dispatcher
        val config = TaskConfig(17, Backoff(2))
        val scope =
            Tasks.of(dispatcher)
        return ComponentFactory.create(
            ComponentSource, config, scope, ComponentRegistrar(
                context, 0
            )
        )
    }

    @JvmField
    var source: Any? = null
    @JvmField
    var target: Any? = null

    constructor(target: DeferredActionRunnable, source: AlertDialog) {
        // The parameter order is reversed here: the dialog goes into source and the runnable into
        // target.
        this.source = source
        this.target = target
    }

    /**
     * Leaves both fields null, so they must be assigned before calling any method that casts them.
     */
    constructor()


}
