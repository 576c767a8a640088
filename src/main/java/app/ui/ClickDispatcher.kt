/*
 * Runs one of many click actions, chosen by the integer kind, on whatever object target holds.
 * Each branch casts target to the type its kind expects, so a kind paired with the wrong object
 * throws on click. Branches either forward the click to another view, call a single method, launch
 * an intent, or toggle password visibility. Both fields are fixed at construction, so one instance
 * always performs the same action.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.Spinner
import app.edit.WordStatsViews
import app.ui.handlers.DialogHelper as CheckButtonHolder
import app.ui.handlers.DispatchClickListener
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.LoginButton
import com.google.android.gms.internal.measurement.n4_2
import com.torrefen.AWordAdd
import com.torrefen.AWordSelect
import com.torrefen.property.voice.APropertyVoiceLoad
import com.torrefen.property.voice.APropertyVoiceSeparate
import com.torrefen.sharedPackage.AWordPackageUsers
import com.torrefen.synch.ASynchSubscriptions
import com.torrefen.tag.ATagAdd
import m3.g1_2
import app.util.AppUtils as StringHelper
import app.loading.DictionaryState

/**
 * kind is matched against 0 to 19; any other value falls to the else branch, which expects a
 * DispatchClickListener.
 */
class ClickDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                (target as Button?)?.performClick()
            }
            19 -> {
                val handler = target as v3.g
                // handler.a runs only when r3.a_2.b returns false for v3.g's class, and any
                // Throwable it raises goes to r3.a_2.a rather than out of the click.
                if (!r3.a_2.b(v3.g::class.java)) {
                    try {
                        handler.a()
                    } catch (th: Throwable) {
                        r3.a_2.a(th, v3.g::class.java)
                    }
                }
            }
            3 -> {
                (target as WordStatsViews).levelSpinner.performClick()
            }
            7 -> {
                (target as Spinner).performClick()
            }
            // Kinds 14 and 15 run identical code.
            14 -> {
                (target as CheckButtonHolder).checkButton.performClick()
            }
            15 -> {
                (target as CheckButtonHolder).checkButton.performClick()
            }
            0 -> {
                // The reference to progressView is cleared after o is called, so a repeated click
                // skips that step.
                val holder = target as ActionOwner
                (holder.state as DictionaryState?)?.close()
                val task = holder.progressView as n4_2?
                if (task != null) {
                    task.o()
                    holder.progressView = null
                }
            }
            4 -> {
                val delegate = target as f7.d
                val editText = delegate.i
                // If field i is null, nothing happens and p is not called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.p()
                }
            }
            5 -> {
                (target as f7.k_2).t()
            }
            6 -> {
                val delegate = target as f7.v_2
                if (delegate.f != null) {
                    // selectionEnd is read before the transformation changes and set again
                    // afterwards so the cursor keeps its place; it is -1 when there is no
                    // selection, which the check below skips.
                    val selection: Int = delegate.f.selectionEnd
                    // Toggles between hidden and visible password text
                    if (delegate.f?.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        delegate.f.setSelection(selection)
                    }
                    delegate.p()
                }
            }
            13 -> {
                (target as AWordSelect).also {
                    val intent = Intent(it, AWordAdd::class.java)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra("dictionary_id", it.selectedDictionaryId)

                    var tags: ArrayList<String>? = null

                    // Tags come from the live text of searchEditText, while the name extra below
                    // is read from searchText.
                    val search = it.searchEditText.text.toString()
                    it.appContainer.getAppUtils()
                    val trimToNull = StringHelper.trimToNull(search)
                    if (trimToNull != null) {
                        tags = ArrayList()
                        // Collects the words starting with '#' as tags
                        if (trimToNull.contains("#")) {
                            // Splitting "#food lunch #x" on spaces gives "#food", "lunch" and
                            // "#x"; only tokens starting with '#' count, so the tags are food and
                            // x, and a bare "#" is dropped because nothing follows it.
                            for (str2 in trimToNull.split(" ").toTypedArray()) {
                                it.appContainer.getAppUtils()
                                val trimToNull2 = StringHelper.trimToNull(str2)
                                if (trimToNull2 != null && trimToNull2.indexOf("#") == 0) {
                                    val substring = trimToNull2.substring(1)
                                    if (substring.length > 0) {
                                        tags.add(substring)
                                    }
                                }
                            }
                        }
                    }

                    // The array is sent under "id" only when at least one tag was found.
                    if (tags != null && tags.size > 0) {
                        intent.putExtra("id", tags.toTypedArray())
                    }
                    val a2 = it.searchText
                    if (a2 != null && a2.length > 0) {
                        intent.putExtra("name", a2)
                    }
                    // Inside let, it is the shared image Uri, not the activity.
                    it.sharedImageUri?.let { intent.putExtra("Image", it) }
                    it.startActivityForResult(
                        intent, 0)
                    it.closeLayout.performClick()
                }
            }
            18 -> {
                (target as DeviceAuthDialog).d0()
            }
            16 -> {
                val button = target as LoginButton
                if (!r3.a_2.b(LoginButton::class.java)) {
                    try {
                        val context: Context = button.context
                        if (!r3.a_2.b(button)) {
                            try {
                                val logger = t2.k_2(context, null)
                                val eventName = button.b
                                // The event named by button.b is sent through logger.g only when
                                // s2.d0_2.c() returns true; a Throwable here is reported with the
                                // button and does not stop the forwarding below.
                                if (s2.d0_2.c()) {
                                    logger.g(null, eventName)
                                }
                            } catch (th: Throwable) {
                                r3.a_2.a(th, button)
                            }
                        }
                        // d_2 takes precedence; c gets the click only when d_2 is null.
                        val dialogOnClickListener = button.d_2
                        if (dialogOnClickListener != null) {
                            dialogOnClickListener.onClick(v)
                        } else {
                            button.c?.onClick(v)
                        }
                    } catch (th: Throwable) {
                        r3.a_2.a(th, LoginButton::class.java)
                    }
                }
            }
            17 -> {
                (target as ASynchSubscriptions).finish()
            }
            12 -> {
                (target as AWordPackageUsers).openInfoPage()
            }
            8 -> {
                (target as Activity).also {
                    val intent = Intent()
                    intent.action = "com.android.settings.TTS_SETTINGS"
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.startActivity(intent)
                }
            }
            9 -> {
                (target as APropertyVoiceLoad).also {
                    // The result is marked unsuccessful before the activity finishes.
                    it.setResultSuccess(false)
                    it.finish()
                }
            }
            10 -> {
                (target as APropertyVoiceSeparate).finish()
            }
            11 -> {
                (target as g1_2).cancel()
            }
            2 -> {
                (target as com.google.android.material.datepicker.n_2).b0()
                // Not reached normally; the call above does not return
                throw NullPointerException()
            }
            else -> {
                // The result intent carries "cloudConnect" under ATagAdd's class name and is set
                // with RESULT_OK; the close control is then clicked to dismiss the layout.
                val h = target as DispatchClickListener
                val this_h = h
                val intent = Intent()
                intent.putExtra(ATagAdd::class.java.name, "cloudConnect")
                val a = this_h.payload as ATagAdd
                a.setResult(Activity.RESULT_OK, intent)
                a.closeLayout.performClick()
            }
        }
    }
}
