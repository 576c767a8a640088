/*
 * Runs one of many unrelated deferred jobs, picked by the integer kind, with target and payload
 * cast to whatever types that branch expects. A mismatched pair fails with ClassCastException when
 * run() executes, not when the object is built. Several branches set up training and word-edit
 * screens from a saved Bundle, the intent extras and stored settings, then post the rest of that
 * setup to a view's message queue. Other branches hand work to helpers: finishing a scheduled job,
 * completing a future, queuing analytics events and installing refreshed access tokens. Between
 * runs the object keeps only its three constructor values; any shared state lives in the objects
 * passed in.
 */
package app.tasks

import android.app.Dialog
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Pair
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import app.ui.click.ClickHandler as EditCallback

import com.facebook.AccessToken
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.torrefen.AMain
import com.torrefen.ATrain1
import com.torrefen.ATrain3
import com.torrefen.ATrain4
import com.torrefen.ATrain5_1
import com.torrefen.ATrain8
import com.torrefen.AWordEdit
import com.torrefen.R
import com.torrefen.property.voice.APropertyVoiceLoad

import app.db.CacheEntity as TimerLogEntry

import dialogs.DialogKeyListener

import app.ui.handlers.DelayedActionTask
import app.ui.handlers.DelayedTask2
import app.ui.handlers.Dimens
import app.ui.handlers.EditAutoSaveTask
import app.ui.handlers.EditClickListener
import app.ui.handlers.EditDelayTask
import app.ui.handlers.EditFocusListener
import app.ui.handlers.EditImageTask
import app.ui.handlers.LanguageButtons
import handlers.TrainActionListener
import app.ui.handlers.TrainButtonListener
import app.ui.handlers.TrainClickListener
import app.ui.handlers.TrainClickListener2
import app.ui.handlers.TrainInputClickListener
import app.ui.handlers.LongClickHandler as TrainLongClickListener
import app.ui.handlers.TrainRevealTask
import app.ui.handlers.TrainerClickListener
import app.ui.handlers.WordEditAction
import app.ui.handlers.WordEditClickListener
import app.ui.handlers.WordEditHandler
import app.ui.handlers.WordEditPagerAdapter
import app.ui.handlers.WordEditWatcher
import app.ui.handlers.MainTaskRunnable as WordSaveTask

import io.appmetrica.analytics.impl.Dg
import io.appmetrica.analytics.impl.Eg
import io.appmetrica.analytics.impl.I0
import io.appmetrica.analytics.impl.Og
import io.appmetrica.analytics.impl.U
import io.appmetrica.analytics.impl.dc_2
import io.appmetrica.analytics.plugins.PluginErrorDetails

import app.clicks.ClickCallback as FocusClickListener

import m3.i1_2

import app.dispatch2.DispatchRunnable as ImportDoneTask

import app.model.Language
import app.model.ImageCacheEntry as TempImage
import app.model.WordItem as TranslationItem
import app.model.Word
import app.model.CardImageSource as WordImage

import app.exec.ExecutorHelper as TranslationParser

import app.dialogs.StudyHelper as WordCounter

import tags.TagLoadTask

import app.settings2.ScheduledAction as HandlerTimerTask

import app.items.QuestionRowView as AnswerItem
import app.items.CardCache as ProgressEntry

import ui.PageListener
import app.ui.SortComparator

import app.util.AppUtils

import app.presenter.DelayedTask

import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs one of several deferred actions; [kind] selects the action,
 * [target] and [payload] are its two arguments.
 */
class TaskRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Under a lock on lazySet, the provider is queued into its a collection while b is still null.
     * Otherwise the provider is resolved at once with get() and the result is added to b, so a
     * provider that arrives after b is set never lands in a.
     */
    private fun addLazyProvider() {
        val lazySet = target as r7.o_2
        val provider = payload as q8.b_2
        // The null test and the add sit in one synchronized block on lazySet, so no other thread
        // locking the same object can set b between them.
        synchronized(lazySet) {
            if (lazySet.b == null) {
                lazySet.a.add(provider)
            } else {
                lazySet.b.add(provider.get())
            }
        }
    }

    /**
     * Sets up ATrain5_1. It restores position, timer, pause state and a progress list merged from
     * buffer rows of types 1 to 3, reads the dictionary and test id from the intent extras, and
     * loads per-test settings. It then wires the play/pause button, posts DelayedActionTask and,
     * unless the screen was restored paused, posts a delayed pager start.
     */
    private fun setupTrain5() {
        val activity = target as ATrain5_1
        val state = payload as Bundle?
        activity.setFinishOnTouchOutside(false)
        activity.getAppComponent().getAppUtils()
        AppUtils.loadNightModeSettings(activity)
        // Reset on every setup, before any restore, so a recreated activity starts with both flags
        // false and an empty progress list.
        activity.flags = booleanArrayOf(false, false)
        activity.progressEntries = ArrayList<Any?>()
        activity.applyOrientation(true)

        // Both branches below assign all three locals; a null state gives tag 0, no finish dialog
        // and restored false.
        val playPauseTag: Int
        val showFinishDialog: Boolean
        val restored: Boolean

        /* восстанавливаем данные */
        if (state != null) {
            // On restore, startTime is reset to now rather than read from the Bundle; a fresh
            // start sets it later, in the extras block.
            activity.startTime = Date().time

            /* позиция теста */
            if (state.containsKey("position")) {
                activity.currentPosition = state.getInt("position")
            }
            if (state.containsKey("TIMER_NUM")) {
                activity.timerValue = state.getInt("TIMER_NUM")
            }
            // Tag 1 means the test was paused when saved: it later triggers pauseTest and
            // suppresses the delayed pager start. Any other value, including the default 0, starts
            // normally.
            playPauseTag = if (state.containsKey("BTN_PLAY_PAUSE_TAG")) {
                state.getInt("BTN_PLAY_PAUSE_TAG")
            } else {
                0
            }
            // This flag is handed on to DelayedActionTask at the end of setup.
            showFinishDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)

            // Each buffer type is read into its own list; getByType may return null, and then the
            // merge below is skipped.
            val firstTable = activity.getDatabase().getBufferTable()
            activity.getDatabase().getBufferTable()
            val firstEntries = firstTable.getByType(1)
            val secondTable = activity.getDatabase().getBufferTable()
            activity.getDatabase().getBufferTable()
            val secondEntries = secondTable.getByType(2)
            val thirdTable = activity.getDatabase().getBufferTable()
            activity.getDatabase().getBufferTable()
            val thirdEntries = thirdTable.getByType(3)

            // The merge runs only when the type 1 list has entries and the other two lists are
            // non-null; the rows of all three types are deleted below in either case.
            if (firstEntries != null && firstEntries.size > 0 && secondEntries != null && thirdEntries != null) {
                activity.getDatabase().getBufferTable()
                // All three lists are sorted with SortComparator(15) before the index walk, which
                // compares the current type 2 and type 3 entries against each type 1 time.
                Collections.sort(firstEntries, SortComparator(15))
                activity.getDatabase().getBufferTable()
                Collections.sort(secondEntries, SortComparator(15))
                activity.getDatabase().getBufferTable()
                Collections.sort(thirdEntries, SortComparator(15))

                // entries of the three logs are matched by their time
                var secondIndex = 0
                var thirdIndex = 0
                // Makes one pass over the type 1 entries. For time t, a type 2 or type 3 entry
                // that is null or below t advances that index and the loop moves on to the next
                // type 1 entry. When both equal t, a ProgressEntry is built and both indices
                // advance. When both are at or above t but are not both equal to it, nothing
                // advances. Example: three lists with times 10 and 20 each give entries for 10 and
                // 20.
                for (item in firstEntries) {
                    // Null entries and entries with a null longValue are skipped without moving
                    // either index.
                    val entry = item as TimerLogEntry? ?: continue
                    val time = entry.longValue ?: continue
                    val secondTime = (secondEntries[secondIndex] as TimerLogEntry).longValue
                    if (secondTime != null && secondTime >= time) {
                        val thirdTime = (thirdEntries[thirdIndex] as TimerLogEntry).longValue
                        if (thirdTime != null && thirdTime >= time) {
                            // Together with the two >= checks above, this holds only when both
                            // times equal t exactly.
                            if (secondTime <= time && thirdTime <= time) {
                                val secondEntry = secondEntries[secondIndex] as TimerLogEntry?
                                secondIndex++
                                val thirdEntry = thirdEntries[thirdIndex] as TimerLogEntry?
                                thirdIndex++
                                val secondValue = secondEntry?.intValue
                                val thirdValue = thirdEntry?.intValue
                                // The match is dropped if either intValue is null, although both
                                // indices have already moved past it.
                                if (secondValue != null && thirdValue != null) {
                                    activity.progressEntries.add(ProgressEntry(time, secondValue, thirdValue))
                                }
                            }
                        } else {
                            thirdIndex++
                        }
                    } else {
                        secondIndex++
                    }
                }
            }

            // Rows of types 1 to 3 are deleted right after reading, so a later restore does not
            // read the same rows again unless they are written again.
            val firstClearTable = activity.getDatabase().getBufferTable()
            activity.getDatabase().getBufferTable()
            firstClearTable.deleteByType(1)
            val secondClearTable = activity.getDatabase().getBufferTable()
            activity.getDatabase().getBufferTable()
            secondClearTable.deleteByType(2)
            val thirdClearTable = activity.getDatabase().getBufferTable()
            activity.getDatabase().getBufferTable()
            thirdClearTable.deleteByType(3)
            restored = true
        } else {
            restored = false
            showFinishDialog = false
            playPauseTag = 0
        }
        // The words come through the buffer (type 4 rows), written by ATrainSelect or by onSaveInstanceState.
        activity.wordIds = activity.getWordIds()

        // The extras are read after the restore block, because dictionary_id and test_id come only
        // from the intent here and never from the Bundle.
        val extras = activity.intent.extras
        if (extras != null) {
            try {
                val dictionaryId = extras.getLong("dictionary_id")
                // An id of 0 (the getLong default when the key is absent) or below leaves
                // dictionaryId unset, so the settings below fall back to language id 0.
                if (dictionaryId > 0L) {
                    val dictionaries = activity.getDatabase().getHashTable()
                    activity.getAppComponent()
                    activity.dictionaryId = dictionaries.findById(dictionaryId)
                }
                // Only a fresh start sets startTime here; a restore already set it above.
                if (!restored) {
                    activity.startTime = Date().time
                }
                activity.getDatabase().getFileStore()
                if (extras.containsKey("test_id")) {
                    activity.getDatabase().getFileStore()
                    activity.dictionaryIndex = extras.getInt("test_id", 0)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        activity.getAppComponent().getAppUtils()
        // Settings load for the dictionary's language id, or for 0 when no dictionary was found.
        AppUtils.loadAllSettings(activity, activity.dictionaryId?.languageId ?: 0)

        activity.getAppComponent().getAppUtils()
        // The preference key ends with dictionaryIndex, so each test id has its own count.
        // Example: test id 2 reads SETT_TRAINING_6_COUNT_SEC_TO_NEXT2; a missing key gives -1 and
        // stepLimit becomes 7, while a stored 0 stays 0.
        val seconds = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE)
            .getInt("SETT_TRAINING_6_COUNT_SEC_TO_NEXT" + activity.dictionaryIndex, -1)
        activity.stepLimit = if (seconds < 0) 7 else seconds

        activity.getAppComponent().getAppUtils()
        // These three flags depend on dictionaryIndex, so they must be read after the extras block
        // sets it.
        activity.isLoaded = AppUtils.isShowImagesInTrain(activity, activity.getDictionaryId(), activity.dictionaryIndex, true)
        activity.getAppComponent().getAppUtils()
        activity.isReady = AppUtils.isSubtitleVisible(
            activity, activity.getDictionaryId(), activity.dictionaryIndex, activity.dictionaryIndex == 4)
        activity.getAppComponent().getAppUtils()
        activity.isActive = AppUtils.isTitleVisible(activity, activity.getDictionaryId(), activity.dictionaryIndex)

        // The screen stays on while the background layout is shown.
        activity.backgroundLayout.keepScreenOn = true
        if (activity.dictionaryId != null) {
            activity.getTestSession()
        }
        activity.playPauseButton.setOnClickListener(TrainerClickListener(activity, 3))
        // A paused restore is applied before either posted task runs.
        if (playPauseTag == 1) {
            activity.pauseTest(null)
        }
        // Posted rather than run inline, so DelayedActionTask runs after this setup returns,
        // carrying the restored showFinishDialog flag.
        activity.backgroundLayout.post(DelayedActionTask(activity, showFinishDialog, 2))
        // A paused restore skips this start; otherwise androidx.activity.g, built with the pager,
        // is posted on mainLayout with a one second delay.
        if (playPauseTag != 1) {
            val wordLayout = activity.pager
            activity.mainLayout.postDelayed(androidx.activity.g(0, 3, activity, wordLayout), 1000L)
        }
    }

    /**
     * Sets up AWordEdit for the word whose id comes in the id extra. It restores edit fields,
     * translation and tag lists and image ids from a saved Bundle, or otherwise fills them from
     * the stored word and its images. It then wires every edit field, link and button, applies the
     * bar visibility settings and starts a 250 ms repeating timer. It finishes the activity when
     * the word or its dictionary cannot be found, and returns at once while activeFlag[0] is
     * false.
     */
    private fun setupWordEdit() {
        val activity = target as AWordEdit
        val state = payload as Bundle?
        if (!activity.activeFlag[0]) {
            return
        }
        // markedImageIds and selectedImageIds both refer to the single list activity.newImageIds,
        // so adding to or clearing either one acts on that same list.
        val markedImageIds = activity.newImageIds
        val selectedImageIds = activity.newImageIds
        // progress, thumbData and imageData are the activity's own containers, so writes through
        // these locals change the activity directly.
        val progress = activity.wordProgress
        val thumbData = activity.imageBytesAdditional
        val imageData = activity.imageBytes

        activity.setFinishOnTouchOutside(false)
        // imageIds gets a fresh list on every setup, before any images are reloaded.
        activity.imageIds = ArrayList<Any?>()

        // Without a Bundle these rotated values stay null; they are used only when isRotated is
        // true.
        var rotatedName: String? = null
        var rotatedTranscription: String? = null
        var rotatedExample: String? = null
        var rotatedExampleTranslation: String? = null
        var rotatedLearned: Boolean? = null

        /* восстанавливаем данные */
        if (state != null) {
            // The start time survives rotation; 0 means it is absent and is replaced below.
            activity.rotateTimeStart = state.getLong("ROTATE_TIME_START_EDIT", 0L)
            rotatedName = state.getString("ROTATE_WORD_NAME")
            rotatedTranscription = state.getString("ROTATE_WORD_TRANSCRIPTION")
            rotatedExample = state.getString("ROTATE_WORD_EXAMPLE")
            rotatedExampleTranslation = state.getString("ROTATE_WORD_EXAMPLE_TRANSLATION")
            if (state.containsKey("ROTATE_L_EXAMPLE_SRV")) {
                val values = state.getStringArray("ROTATE_L_EXAMPLE_SRV")
                if (values != null) {
                    val list = ArrayList<String>()
                    activity.examples = list
                    Collections.addAll(list, *values)
                }
            }
            if (state.containsKey("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV")) {
                val values = state.getStringArray("ROTATE_L_EXAMPLE_TRANSLATIONS_SRV")
                if (values != null) {
                    val list = ArrayList<String>()
                    activity.exampleTranslations = list
                    Collections.addAll(list, *values)
                }
            }
            // Both keys are needed because fromArrays pairs the types with the values. A null
            // result becomes an empty list, so the list is non-null and the fill from the stored
            // word below is skipped.
            if (state.containsKey("L_TRANSLATION_VALUE") && state.containsKey("L_TRANSLATION_TYPE")) {
                val values = state.getStringArray("L_TRANSLATION_VALUE")
                val types = state.getIntArray("L_TRANSLATION_TYPE")
                activity.getFormatHelper()
                val list = activity.getFormatHelper().fromArrays(types, values)
                activity.translations = list ?: ArrayList<Any?>()
            }
            if (state.containsKey("L_TRANSLATION_ADDITION_VALUE") && state.containsKey("L_TRANSLATION_ADDITION_TYPE")) {
                val values = state.getStringArray("L_TRANSLATION_ADDITION_VALUE")
                val types = state.getIntArray("L_TRANSLATION_ADDITION_TYPE")
                activity.getFormatHelper()
                val list = activity.getFormatHelper().fromArrays(types, values)
                activity.translationAdditions = list ?: ArrayList<Any?>()
            }
            if (state.containsKey("L_TAG")) {
                val values = state.getStringArray("L_TAG")
                if (values != null) {
                    val list = ArrayList<String>()
                    activity.tags = list
                    Collections.addAll(list, *values)
                }
            }
            if (state.containsKey("IS_ROTATE")) {
                activity.isRotated = state.getBoolean("IS_ROTATE", false)
            }
            // Kept as a three-way value: null means the Bundle had no IS_LEARNED key, and then the
            // word's own closed flag decides the checkbox tag.
            rotatedLearned = if (state.containsKey("IS_LEARNED")) state.getBoolean("IS_LEARNED", false) else null
            if (state.containsKey("WORD_PROGRESS")) {
                progress[0] = state.getInt("WORD_PROGRESS")
            }
            // getInt returns 0 when ROTATE_ACT_ID is missing, and a 0 leads below to a new random
            // id.
            activity.activityId = state.getInt("ROTATE_ACT_ID")
            // Saved image ids are appended to newImageIds as selected.
            if (state.containsKey("RISCUI")) {
                val ids = state.getLongArray("RISCUI")
                if (ids != null && ids.size > 0) {
                    for (id in ids) {
                        selectedImageIds.add(id)
                    }
                }
            }
        }

        val startTime = activity.rotateTimeStart
        // A start time of 0 or below is replaced with the value of a_2.i(), so the first setup
        // fixes it and later restores keep it.
        activity.rotateTimeStart = if (startTime <= 0L) org.apache.xmlbeans.impl.values.a_2.i() else startTime

        val extras = activity.intent.extras
        activity.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (extras != null) {
            // Extra key 10 marks the screen as opened externally; it defaults to false.
            activity.openedExternally = extras.getBoolean("10", false)
            try {
                val wordId = extras.getLong("id", -1L)
                // Only a positive id loads the word. The default of -1 leaves currentWord null,
                // and the screen then finishes below.
                if (wordId > 0L) {
                    activity.currentWord = activity.getDataHelper().getMetaTable().findById(wordId)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        val intent = activity.intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The Image uri is read only on a fresh start; after rotation it is null, so EditImageTask
        // below receives null.
        val imageUri: Uri? = if (!activity.isRotated) intent.getParcelableExtra<Uri>("Image") else null

        // A positive activityId means an earlier setup stored temporary images under that id; they
        // replace the in-memory image maps and the id list.
        if (activity.activityId > 0) {
            val tempImages = activity.getDataHelper().getStreamTable().getByActivity(activity.activityId)
            if (tempImages != null) {
                imageData.clear()
                thumbData.clear()
                activity.imageIds.clear()
                for (item in tempImages) {
                    val tempImage = item as TempImage
                    // A null imageId is stored under key 0.
                    val imageId = tempImage.imageId ?: 0L
                    val flag = tempImage.status
                    // Status 1 marks an image; a null status counts as unmarked.
                    val marked = flag != null && flag == 1
                    val image = tempImage.image
                    val thumb = tempImage.thumb
                    // Rows with neither an image nor a thumbnail are skipped, and their id is not
                    // added.
                    if (image == null && thumb == null) {
                        continue
                    }
                    if (image != null) {
                        imageData.put(imageId, image)
                    }
                    if (thumb != null) {
                        thumbData.put(imageId, thumb)
                    }
                    activity.addImageId(imageId)
                    if (marked) {
                        markedImageIds.add(imageId)
                    }
                }
            }
        } else {
            // Random().nextInt(1000000) yields 0 to 999999, so the new id is 1 to 1000000 and
            // always positive, which the > 0 check above relies on after a restore.
            activity.activityId = Random().nextInt(1000000) + 1
        }

        // Both lookups must succeed. Otherwise finish() is called, but execution still reaches the
        // alpha animation and the pending-state restore at the end of this method.
        if (activity.currentWord == null) {
            activity.finish()
        } else {
            val dictionaries = activity.getDataHelper().getHashTable()
            val dictionaryId = activity.currentWord.dictionaryId
            activity.getAppHelper()
            activity.wordEntity = dictionaries.findById(dictionaryId)
            if (activity.wordEntity == null) {
                activity.finish()
            } else {
                activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                activity.translationProgressBar.indeterminateDrawable
                    .setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.MULTIPLY)

                activity.getAppHelper().getAppUtils()
                val token = AppUtils.getClipboardText(activity)
                // All seven paste layouts share one visibility: shown only when the clipboard
                // holds non-empty text, and gone for null or empty text.
                val visibility = if (token != null && token.length > 0) View.VISIBLE else View.GONE
                activity.translationPastLayout.visibility = visibility
                activity.transcriptionPastLayout.visibility = visibility
                activity.translationAdditionPastLayout.visibility = visibility
                activity.tagPastLayout.visibility = visibility
                activity.examplePastLayout.visibility = visibility
                activity.exampleTranslationPastLayout.visibility = visibility
                activity.namePastLayout.visibility = visibility

                val nameEdit = activity.nameEdit
                val nameMenu = activity.nameCleanLayout
                // Only the name field's watcher gets a WordEditAction and a ClickHandler; the
                // watchers for the other fields below get null for both, plus a Button created for
                // them.
                val nameAction = WordEditAction(activity, 1)
                val nameCallback = EditCallback(25, activity)
                val nameActionButton = activity.namePastLayout
                val nameFrame = activity.nameCleanPastFrame
                // A null edit field leaves its paste layout without a listener.
                if (nameEdit != null) {
                    nameActionButton?.setOnClickListener(FocusClickListener(17, activity, nameEdit))
                    nameEdit.addTextChangedListener(
                        WordEditWatcher(activity, nameAction, nameEdit, nameMenu, nameActionButton, nameFrame, nameCallback, null))
                }

                // Fresh start only. The progress value is taken from the word, and when neither
                // translation list came from the Bundle, the translations, additions, tags, images
                // and examples are all loaded from the stored word.
                if (!activity.isRotated) {
                    val word = activity.currentWord
                    progress[0] = word.rate
                    val translations = activity.translations
                    if (translations == null && activity.translationAdditions == null) {
                        val translationText = word.translation
                        if (translationText != null) {
                            activity.translations = translations ?: ArrayList<Any?>()
                            activity.getAppHelper().getAppUtils()
                            // The stored translation is one string split on #; each part becomes a
                            // TranslationItem with type 0.
                            val parts = AppUtils.splitTrimmed(translationText, "#")
                            if (parts != null) {
                                for (part in parts) {
                                    activity.translations.add(TranslationItem(0, part as String))
                                }
                            }
                        }
                        val additionalText = activity.currentWord.translationAddition
                        if (additionalText != null) {
                            activity.translationAdditions = activity.translationAdditions ?: ArrayList<Any?>()
                            activity.getAppHelper().getAppUtils()
                            val parts = AppUtils.splitTrimmed(additionalText, "#")
                            if (parts != null) {
                                for (part in parts) {
                                    activity.translationAdditions.add(TranslationItem(0, part as String))
                                }
                            }
                        }
                        val tagNames = activity.currentWord.tagArray
                        if (tagNames != null && tagNames.size != 0) {
                            activity.tags = ArrayList<Any?>()
                            // tags starts empty, and TagLoadTask resolves the tag names through
                            // runInDatabase.
                            activity.getDataHelper().runInDatabase(TagLoadTask(12, activity, tagNames))
                        }
                        val wordId = activity.currentWord.id
                        // Images are reloaded from the word: all maps and id lists are cleared
                        // first, then each image that is not removed gets a new id.
                        val images = activity.getDataHelper().getStreamTable().getByWordId(wordId)
                        imageData.clear()
                        thumbData.clear()
                        selectedImageIds.clear()
                        activity.imageIds.clear()
                        markedImageIds.clear()
                        if (images != null && images.size > 0) {
                            var index = 0
                            for (item in images) {
                                val image = item as WordImage?
                                if (image != null && !image.isRemoved()) {
                                    val now = org.apache.xmlbeans.impl.values.a_2.i()
                                    // The id is the value of a_2.i() at that moment plus a running
                                    // count of kept images; removed images do not advance index.
                                    val imageId = now + index
                                    index++
                                    val bytes = image.getImage(activity.getAppHelper())
                                    val thumbBytes = image.getThumb(activity.getAppHelper())
                                    activity.imageIds.add(imageId)
                                    if (bytes != null) {
                                        imageData.put(imageId, bytes)
                                    }
                                    if (thumbBytes != null) {
                                        thumbData.put(imageId, thumbBytes)
                                    }
                                    // Images still pending upload are added to newImageIds.
                                    if (image.isUploadPending()) {
                                        selectedImageIds.add(imageId)
                                    }
                                }
                            }
                        }
                        val examples = arrayOfNulls<String>(2)
                        examples[0] = activity.currentWord.example
                        examples[1] = activity.currentWord.exampleTranslation
                        activity.setExamples(examples, false)
                    }
                    activity.setWordName(activity.currentWord.name)
                } else {
                    activity.setWordName(rotatedName)
                }

                // After either path each of the five lists holds at least an empty list.
                activity.translations = activity.translations ?: ArrayList<Any?>()
                activity.translationAdditions = activity.translationAdditions ?: ArrayList<Any?>()
                activity.tags = activity.tags ?: ArrayList<Any?>()
                activity.examples = activity.examples ?: ArrayList<Any?>()
                activity.exampleTranslations = activity.exampleTranslations ?: ArrayList<Any?>()

                activity.viewArray = arrayOf<View>(activity.mainLayout, activity.infoMainLayout)
                activity.mainViewPager.removeAllViews()
                activity.mainViewPager.setAdapter(WordEditPagerAdapter(activity))
                activity.mainViewPager.setCurrentItem(android.R.attr.mode)
                activity.mainViewPager.addOnPageChangeListener(PageListener(activity, 4))
                activity.backHeadText.text = activity.resources.getString(R.string.statistics)
                activity.backLayout.setOnClickListener(EditClickListener(activity, 0))

                // Tag 1 or 0 records the learned state; a restored IS_LEARNED value takes priority
                // over the stored closed flag.
                if (rotatedLearned == null) {
                    activity.hideWordLayout.tag = if (activity.currentWord.closed) 1 else 0
                } else {
                    activity.hideWordLayout.tag = if (rotatedLearned) 1 else 0
                }
                // The icon is chosen only after the tag has been set above.
                activity.hideWordIconLayout.setBackgroundResource(
                    AppUtils.getThemedDrawableId(
                        if (activity.isLearned()) R.drawable.ic_menu_checkbox_1 else R.drawable.ic_menu_checkbox))
                activity.hideWordLayout.setOnClickListener(WordEditClickListener(activity, 6))

                val learnedText = SpannableString(activity.resources.getText(R.string.learned))
                learnedText.setSpan(UnderlineSpan(), 0, learnedText.length, 0)
                activity.hideWordText.text = learnedText
                activity.hideWordText.setOnClickListener(WordEditClickListener(activity, 18))

                val translationButton = Button(activity)
                translationButton.setOnClickListener(WordEditClickListener(activity, 20))
                val translationEdit = activity.translationEdit
                val translationMenu = activity.translationCleanLayout
                val translationActionButton = activity.translationPastLayout
                val translationFrame = activity.translationCleanPastFrame
                if (translationEdit != null) {
                    translationActionButton?.setOnClickListener(FocusClickListener(17, activity, translationEdit))
                    translationEdit.addTextChangedListener(
                        WordEditWatcher(activity, null, translationEdit, translationMenu, translationActionButton,
                            translationFrame, null, translationButton))
                }

                val additionalText = SpannableString("+ " + activity.resources.getText(R.string.additional_translation))
                additionalText.setSpan(UnderlineSpan(), 0, additionalText.length, 0)
                activity.translationAdditionShowText.text = additionalText
                activity.translationAdditionShowText.setOnClickListener(WordEditClickListener(activity, 21))
                val additionalButton = Button(activity)
                additionalButton.setOnClickListener(WordEditClickListener(activity, 22))
                val additionalEdit = activity.translationAdditionEdit
                val additionalMenu = activity.translationAdditionCleanLayout
                val additionalActionButton = activity.translationAdditionPastLayout
                val additionalFrame = activity.translationAdditionCleanPastFrame
                if (additionalEdit != null) {
                    additionalActionButton?.setOnClickListener(FocusClickListener(17, activity, additionalEdit))
                    additionalEdit.addTextChangedListener(
                        WordEditWatcher(activity, null, additionalEdit, additionalMenu, additionalActionButton,
                            additionalFrame, null, additionalButton))
                }
                activity.translationAdditionCleanLayout.setOnClickListener(WordEditClickListener(activity, 23))

                val tagsText = SpannableString("+ " + activity.resources.getText(R.string.tags))
                tagsText.setSpan(UnderlineSpan(), 0, tagsText.length, 0)
                activity.tagShowText.text = tagsText
                activity.tagShowText.setOnClickListener(WordEditClickListener(activity, 24))
                val tagsButton = Button(activity)
                tagsButton.setOnClickListener(WordEditClickListener(activity, 25))
                val tagsEdit = activity.tagEdit
                val tagsMenu = activity.tagCleanLayout
                val tagsActionButton = activity.tagPastLayout
                val tagsFrame = activity.tagCleanPastFrame
                if (tagsEdit != null) {
                    tagsActionButton?.setOnClickListener(FocusClickListener(17, activity, tagsEdit))
                    tagsEdit.addTextChangedListener(
                        WordEditWatcher(activity, null, tagsEdit, tagsMenu, tagsActionButton, tagsFrame, null, tagsButton))
                }
                activity.tagCleanLayout.setOnClickListener(WordEditClickListener(activity, 26))
                activity.tagSelectButton.setOnClickListener(EditClickListener(activity, 1))

                val examplesText = SpannableString("+ " + activity.resources.getText(R.string.examples))
                examplesText.setSpan(UnderlineSpan(), 0, examplesText.length, 0)
                activity.exampleShowText.text = examplesText
                activity.exampleShowText.setOnClickListener(EditClickListener(activity, 2))
                activity.exampleEdit.onFocusChangeListener = EditFocusListener(activity, 0)
                activity.exampleTranslationEdit.onFocusChangeListener = EditFocusListener(activity, 1)
                activity.examplePastLayout.setOnClickListener(WordEditClickListener(activity, 0))
                activity.exampleTranslationPastLayout.setOnClickListener(WordEditClickListener(activity, 1))

                val transcriptionText = SpannableString("+ " + activity.resources.getText(R.string.transcription))
                transcriptionText.setSpan(UnderlineSpan(), 0, transcriptionText.length, 0)
                activity.transcriptionShowText.text = transcriptionText
                activity.transcriptionShowText.setOnClickListener(WordEditClickListener(activity, 2))
                val transcriptionButton = Button(activity)
                transcriptionButton.setOnClickListener(WordEditClickListener(activity, 3))
                val transcriptionEdit = activity.transcriptionEdit
                val transcriptionMenu = activity.transcriptionCleanLayout
                val transcriptionActionButton = activity.transcriptionPastLayout
                val transcriptionFrame = activity.transcriptionCleanPastFrame
                if (transcriptionEdit != null) {
                    transcriptionActionButton?.setOnClickListener(FocusClickListener(17, activity, transcriptionEdit))
                    transcriptionEdit.addTextChangedListener(
                        WordEditWatcher(activity, null, transcriptionEdit, transcriptionMenu, transcriptionActionButton,
                            transcriptionFrame, null, transcriptionButton))
                }
                activity.transcriptionCleanLayout.setOnClickListener(WordEditClickListener(activity, 4))

                val imagesText = SpannableString("+ " + activity.resources.getText(R.string.images))
                imagesText.setSpan(UnderlineSpan(), 0, imagesText.length, 0)
                activity.imagesShowText.text = imagesText
                activity.imagesShowText.setOnClickListener(WordEditClickListener(activity, 5))

                val statisticsText = SpannableString(activity.resources.getText(R.string.statistics_of_the_word_study))
                statisticsText.setSpan(UnderlineSpan(), 0, statisticsText.length, 0)
                activity.toInfoText.text = statisticsText
                activity.toInfoText.setOnClickListener(WordEditClickListener(activity, 7))

                // Meaning stats are looked up by the lowercase language code for keys 3 and 4;
                // with no language there are no stats.
                val language = activity.wordEntity.getLanguage(activity.getAppHelper())
                val meanings = if (language != null) {
                    val meaningTable = activity.getDataHelper().getBooleanTable()
                    activity.getDataHelper().getBooleanTable()
                    activity.getDataHelper().getBooleanTable()
                    meaningTable.getStats(language.code.lowercase(Locale.getDefault()), listOf(3, 4)).let { listOf(it[3], it[4]) }
                } else {
                    null
                }

                val meaning1Text = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_1))
                meaning1Text.setSpan(UnderlineSpan(), 0, meaning1Text.length, 0)
                activity.infoLink1Text.text = meaning1Text
                activity.infoLink1Text.setOnClickListener(WordEditClickListener(activity, 8))
                activity.infoLink1Layout.tag = 1
                val firstMeaning = if (meanings != null && meanings.size > 0) meanings[0] else null
                // && binds tighter than ||, so the link hides when its stat exists with a status
                // other than 1, or whenever the language is not English. Example: English with no
                // stat entry keeps the link visible with tag 1.
                if (firstMeaning != null && firstMeaning.status != 1 || language != Language.ENGLISH) {
                    activity.infoLink1Layout.tag = 0
                    activity.infoLink1Layout.visibility = View.GONE
                }

                val meaning2Text = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_2))
                meaning2Text.setSpan(UnderlineSpan(), 0, meaning2Text.length, 0)
                activity.infoLink2Text.text = meaning2Text
                activity.infoLink2Text.setOnClickListener(WordEditClickListener(activity, 9))
                activity.infoLink2Layout.tag = 1
                val secondMeaning = if (meanings != null && meanings.size > 1) meanings[1] else null
                // The second link follows the same rule and is also made fully transparent when
                // hidden.
                if (secondMeaning != null && secondMeaning.status != 1 || language != Language.ENGLISH) {
                    activity.infoLink2Layout.tag = 0
                    activity.infoLink2Layout.visibility = View.GONE
                    activity.infoLink2Layout.alpha = 0.0f
                }

                val pronunciationText = SpannableString(activity.resources.getText(R.string.show_pronunciation_examples))
                pronunciationText.setSpan(UnderlineSpan(), 0, pronunciationText.length, 0)
                activity.youtubePronunciationText.text = pronunciationText
                activity.youtubePronunciationLayout.setOnClickListener(WordEditClickListener(activity, 11))
                // The pronunciation link is hidden when tagChecker reports the dictionary's
                // language as unsupported.
                if (!activity.tagChecker.isLanguageSupported(activity.wordEntity)) {
                    activity.youtubePronunciationLayout.visibility = View.GONE
                }

                activity.getAppHelper().getSpeaker(activity)
                activity.speakLayout.setOnClickListener(WordEditClickListener(activity, 12))
                activity.nameCleanLayout.setOnClickListener(WordEditClickListener(activity, 13))
                activity.translationCleanLayout.setOnClickListener(WordEditClickListener(activity, 14))
                activity.closeLayout.setOnClickListener(WordEditClickListener(activity, 15))
                activity.removeButton.setOnClickListener(WordEditClickListener(activity, 16))
                activity.saveLayout.setOnClickListener(WordEditClickListener(activity, 17))

                val currentLanguage = activity.getAppHelper().getAppUtils().getAppLanguageEnum(activity)
                // Sharing is offered only when the app language is in AWordEdit.latinScripts;
                // otherwise the layout is hidden and gets no listener.
                if (!AWordEdit.latinScripts.contains(currentLanguage)) {
                    activity.shareLayout.visibility = View.GONE
                } else {
                    activity.shareLayout.setOnClickListener(WordEditClickListener(activity, 19))
                }

                activity.headText.setText(R.string.english_transcription)
                val name = activity.currentWord.name
                // A null word name shows as an empty header.
                activity.headText.text = name ?: ""

                // Each EditAutoSaveTask is posted to its own edit field's queue, so it runs after
                // this setup returns.
                activity.translationAdditionEdit.post(EditAutoSaveTask(activity, 1))
                activity.tagEdit.post(EditAutoSaveTask(activity, 2))
                activity.exampleEdit.post(EditAutoSaveTask(activity, 3))
                activity.transcriptionEdit.post(EditAutoSaveTask(activity, 4))
                // The images section opens only when at least one image id was loaded.
                if (activity.imageIds.size > 0) {
                    activity.showImagesLayout(false, activity.imagesShowText, null)
                }

                // A rotated screen refills these fields from the Bundle strings. A fresh one fills
                // the transcription from the word, trimmed of leading and trailing characters up
                // to space, with null becoming empty.
                if (activity.isRotated) {
                    activity.transcriptionEdit.setText(rotatedTranscription)
                    activity.exampleEdit.setText(rotatedExample)
                    activity.exampleTranslationEdit.setText(rotatedExampleTranslation)
                } else {
                    activity.transcriptionEdit.setText(R.string.english_grammar)
                    val transcription = activity.currentWord.transcription
                    activity.transcriptionEdit.setText(transcription?.trim { it <= ' ' } ?: "")
                }

                activity.saveText.text = activity.resources.getString(R.string.save)

                activity.getAppHelper().getAppUtils()
                // Settings load here with the dictionary's language, and the Dimens values are
                // read right after this call.
                AppUtils.loadAllSettings(activity, activity.wordEntity.languageId)

                // With the top bar hidden, the content's top margin becomes Dimens.topMargin and
                // the other three margins are kept.
                if (!Dimens.showTopBar) {
                    activity.topBar.visibility = View.GONE
                    val layoutParams = activity.contentLayout.layoutParams as LinearLayout.LayoutParams
                    activity.getAppHelper().getAppUtils()
                    AppUtils.setMargins(
                        layoutParams,
                        layoutParams.leftMargin,
                        Dimens.topMargin,
                        layoutParams.rightMargin,
                        layoutParams.bottomMargin)
                }
                if (!Dimens.showSideBar) {
                    activity.sideBar.visibility = View.GONE
                    activity.sideBarShadow.visibility = View.GONE
                }
                if (!Dimens.showBottomBar) {
                    activity.bottomBar.visibility = View.GONE
                }
                if (!Dimens.showExtraBar) {
                    activity.extraBar.visibility = View.GONE
                }

                // EditImageTask gets the Image uri, which is null after rotation, and runs 10 ms
                // later.
                activity.mainLayout.postDelayed(EditImageTask(activity, imageUri, 1), 10L)
                activity.mainViewPager.setCurrentItem(0)
                activity.mainViewPager.post(EditDelayTask(activity, 0))
                // The timer is created once per activity instance: a second setup finds
                // autoSaveTimer set and starts no other. HandlerTimerTask runs on the Timer's own
                // thread every 250 ms with no initial delay, carrying a WordEditHandler.
                if (activity.autoSaveTimer == null) {
                    val handler = WordEditHandler(activity, 2)
                    val timer = Timer()
                    activity.autoSaveTimer = timer
                    timer.schedule(HandlerTimerTask(13, activity, handler), 0L, 250L)
                }
                activity.nameEdit.requestFocus()
            }
        }

        // Runs whenever activeFlag[0] was true, including after finish() above.
        activity.mainViewPager.animate().alpha(1.0f).setDuration(150L).start()
        if (activity.pendingState() != null) {
            activity.restorePendingState(activity.pendingState())
        }
    }

    /**
     * First delivers each queued response to its callback. Then, for every refresh request in
     * requests.d, builds a new AccessToken from the refresh result and the old token and installs
     * it through manager.g().c(token, true), but only when the current token's field i is the same
     * object as the old token's. Each request's in-progress flag is cleared at the end.
     */
    private fun applyRefreshedTokens() {
        val callbacks = target as ArrayList<*>
        val requests = payload as s2.x_2

        // Each item is a Pair of callback and response; the callbacks run in list order and before
        // any token is replaced.
        for (item in callbacks) {
            val pair = item as Pair<*, *>
            val callback = pair.first as s2.t_2
            val response = pair.second
            callback.a(response as s2.y_2)
        }

        for (item in requests.d) {
            val refresh = item as s2.c_2
            val refreshResult = refresh.a
            val oldAccessToken = refresh.b
            val permissionsCallSucceeded = refresh.c
            val permissions = refresh.d
            val declinedPermissions = refresh.e
            val expiredPermissions = refresh.f
            val refreshInProgress = refresh.g.d
            val newToken = refreshResult.c as String?
            val expiresAt = refreshResult.a
            val dataAccessExpirationTime = refreshResult.d as Long?
            val graphDomain = refreshResult.e as String?

            try {
                val manager = s2.e_2.f
                // A token changes only while a current token exists and its i field is the
                // identical object (===) of the one the refresh started from; otherwise the
                // request is skipped and only the flag reset runs.
                if (manager.g().c != null) {
                    val currentAccessToken = manager.g().c
                    if (currentAccessToken?.i === oldAccessToken.i) {
                        // Nothing changed: the permissions call failed, no token string came back
                        // and there is no expiry. This continue still passes through finally, so
                        // the flag is reset.
                        if (!permissionsCallSucceeded.get() && newToken == null && expiresAt == 0) {
                            continue
                        }

                        // a is taken as absolute seconds and b as seconds from now. Example: a=0
                        // and b=3600 give now plus 3,600,000 ms; when both are 0 the old expiry is
                        // kept.
                        var expires: Date = oldAccessToken.a
                        if (refreshResult.a != 0) {
                            expires = Date(refreshResult.a * 1000L)
                        } else if (refreshResult.b != 0) {
                            val now = Date().time
                            expires = Date(refreshResult.b * 1000L + now)
                        }

                        // Missing values fall back to the old token: the token string, the graph
                        // domain and the data-access expiry, plus all three permission sets when
                        // the permissions call did not succeed. The ninth argument is the current
                        // time.
                        val accessToken =
                            AccessToken(
                                newToken ?: oldAccessToken.e,
                                oldAccessToken.h,
                                oldAccessToken.i,
                                if (!permissionsCallSucceeded.get()) oldAccessToken.b else permissions,
                                if (!permissionsCallSucceeded.get()) oldAccessToken.c else declinedPermissions,
                                if (!permissionsCallSucceeded.get()) oldAccessToken.d else expiredPermissions,
                                oldAccessToken.f,
                                expires,
                                Date(),
                                if (dataAccessExpirationTime != null) Date(dataAccessExpirationTime * 1000L)
                                else oldAccessToken.j,
                                graphDomain ?: oldAccessToken.k)

                        manager.g().c(accessToken, true)
                    }
                }
            } finally {
                // Runs for every request, whether it was applied, skipped or threw, so no
                // processed request leaves refreshInProgress set to true.
                refreshInProgress.set(false)
            }
        }
    }

    /**
     * Adds appEvent to the state held for accessTokenAppId. Then, when r2.d.e() is not 2 and
     * t2.i_2.a.d() exceeds 100, it calls t2.i_2.d(5) at once; otherwise it schedules t2.i_2.d_2
     * once, 15 seconds later. Nothing runs while r3.a_2.b reports true for t2.i_2, and any
     * throwable is passed to r3.a_2.a.
     */
    private fun addAppEvent() {
        val accessTokenAppId = target as t2.b_2
        val appEvent = payload as t2.e_2

        if (!r3.a_2.b(t2.i_2::class.java)) {
            try {
                val appEventCollection = t2.i_2.a
                // The add is synchronized on the shared collection; e may return null, and then
                // the event is dropped.
                synchronized(appEventCollection) {
                    val eventState = appEventCollection.e(accessTokenAppId)
                    eventState?.a(appEvent)
                }

                if (r2.d.e() != 2 && t2.i_2.a.d() > 100) {
                    t2.i_2.d(5)
                    // Returning skips the scheduling step, so for this call the immediate d(5)
                    // takes the place of the delayed run.
                    return
                }
                // t2.i_2.c holds the scheduled future, so while it is non-null, further calls do
                // not schedule again.
                if (t2.i_2.c == null) {
                    t2.i_2.c = t2.i_2.b.schedule(t2.i_2.d_2, 15L, TimeUnit.SECONDS)
                }
            } catch (th: Throwable) {
                r3.a_2.a(th, t2.i_2::class.java)
            }
        }
    }

    /**
     * Probes eleven class names with Class.forName. Each class found is recorded as 1 under its
     * matching key and as bit i in a mask, and fb_sdk_initialize is logged with those params only
     * when the mask differs from the stored one. Example: when only the first two classes are
     * found the mask is 3; a stored 0 differs, so 3 is saved and the event is logged, and the next
     * run with the same classes logs nothing.
     */
    private fun sendKitsInitializedEvent() {
        val context = target as Context
        val logger = payload as t2.k_2

        val params = Bundle()
        val kits = arrayOf(
            "com.facebook.core.Core",
            "com.facebook.login.Login",
            "com.facebook.share.Share",
            "com.facebook.places.Places",
            "com.facebook.messenger.Messenger",
            "com.facebook.applinks.AppLinks",
            "com.facebook.marketing.Marketing",
            "com.facebook.gamingservices.GamingServices",
            "com.facebook.all.All",
            "com.android.billingclient.api.BillingClient",
            "com.android.vending.billing.IInAppBillingService"
        )
        // paramKeys must stay index-aligned with kits, since position i gives both the param name
        // and bit i of the mask; adding a kit means appending to both arrays, and each bit must
        // fit in the Int mask.
        val paramKeys = arrayOf(
            "core_lib_included",
            "login_lib_included",
            "share_lib_included",
            "places_lib_included",
            "messenger_lib_included",
            "applinks_lib_included",
            "marketing_lib_included",
            "gamingservices_lib_included",
            "all_lib_included",
            "billing_client_lib_included",
            "billing_service_lib_included"
        )

        var bitmask = 0

        for (i in kits.indices) {
            try {
                Class.forName(kits[i])
                params.putInt(paramKeys[i], 1)
                bitmask = bitmask or (1 shl i)
            } catch (e: ClassNotFoundException) {
                // the kit is not part of the app
            }
        }

        val prefs = context.getSharedPreferences(
            "com.facebook.sdk.appEventPreferences",
            Context.MODE_PRIVATE
        )
        // A missing stored mask reads as 0, so a first run that finds no kits logs nothing.
        val previousBitmask = prefs.getInt("kitsBitmask", 0)

        if (previousBitmask != bitmask) {
            // apply() writes asynchronously; the new mask is saved before the event is logged.
            prefs.edit().putInt("kitsBitmask", bitmask).apply()

            val eventName = "fb_sdk_initialize"

            logger.g(params, eventName)
        }
    }

    /**
     * For each imported word, updates analyticsClient with the list size and the word's 1-based
     * position, then copies the word through the meta table. Afterwards it runs the deferred study
     * count, saves the main grid's state into AMain.savedGridState and posts ImportDoneTask(25,
     * task) one second later.
     */
    private fun saveImportedWords() {
        val task = target as WordSaveTask
        val words = payload as ArrayList<*>
        val activity = task.main

        // Numbering starts at 1. Example: three words call l(1), l(2) and l(3), and j(3) runs only
        // while d() is not 3.
        var number = 1
        for (item in words) {
            val word = item as Word
            val next = number + 1
            val size = words.size
            val progressDialog = activity.analyticsClient
            if (progressDialog != null) {
                if (progressDialog.d() != size) {
                    activity.analyticsClient.j(size)
                }
                activity.analyticsClient.l(number)
            }
            // A fresh copy of the word replaces it: its rate, level and exercises are gone.
            activity.getDataManager().getMetaTable().copyWord(word, activity.getHelper())
            number = next
        }

        activity.getHelper().getStudyHelper()
        WordCounter.runDeferred(activity.getDataManager(), activity.getCurrentDictionary())

        // The grid state is kept in a static field, so it is still there after this instance is
        // gone.
        AMain.savedGridState = activity.mainGrid.onSaveInstanceState()

        // Handler() binds to the calling thread's Looper, so this method must run on a thread that
        // has one, such as the main thread; otherwise the constructor throws.
        val handler = Handler()
        handler.postDelayed(ImportDoneTask(25, task), 1000L)
    }

    /**
     * Picks the branch by kind and casts target and payload to that branch's types. Kinds 0 to 28
     * each have a branch; any other value, including a negative one, goes to else, which expects a
     * View and a u2.d.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val stamper = target as ViewTagStamper
                val views = payload as Array<View>
                // A key of -1 turns that step off. Each view gets its own System.nanoTime()
                // reading, and the time tags are written before the clearing pass, so if both keys
                // were equal the tag would end up null.
                if (stamper.timeTagKey != -1) {
                    for (view in views) {
                        view.setTag(stamper.timeTagKey, System.nanoTime())
                    }
                }
                if (stamper.clearTagKey != -1) {
                    for (view in views) {
                        view.setTag(stamper.clearTagKey, null)
                    }
                }
            }
            1 -> {
                val reportQueue = target as e8.d
                val latch = payload as CountDownLatch
                // Any Exception from the send is swallowed, so countDown below is reached and a
                // thread waiting on the latch is released.
                try {
                    val transport = reportQueue.h
                    val context = (transport.b as e4.j_2).b(b4.c_2.HIGHEST)
                    e4.s_2.a().d.c(context, 1)
                } catch (e: Exception) {
                    // the latch is released either way
                }
                latch.countDown()
            }
            2 -> {
                val executor = target as f.k_2
                val task = payload as Runnable
                // finally makes executor.a() run even when the task throws; the exception still
                // propagates afterwards.
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }
            // Kinds 3 to 6 only cast their arguments and pass them to static helpers; a wrong
            // argument type fails here with ClassCastException.
            3 -> Dg.a(target as Eg, payload as Og)
            4 -> Eg.b(target as Og, payload as Throwable)
            5 -> I0.a(target as I0, payload as PluginErrorDetails)
            6 -> dc_2.a(target as dc_2, payload as U)
            7 -> {
                val eventName = target as String
                val buttonText = payload as String
                // The third argument is always an empty FloatArray.
                j3.a_2.j(eventName, buttonText, FloatArray(0))
            }
            8 -> {
                val task = target as DelayedTask
                val voices = payload as List<*>
                val activity = task.screen as APropertyVoiceLoad
                // Only a resumed screen acts: progress is reported as complete, with the voice
                // count for both values, for example 12 voices gives updateProgress(12, 12), and
                // then the screen finishes. Otherwise this branch does nothing.
                if (activity.resumed[0]) {
                    activity.updateProgress(voices.size, voices.size)
                    activity.setResultSuccess(true)
                    activity.finish()
                }
            }
            9 -> {
                val callback = target as k0.b_2
                val typeface = payload as Typeface

                callback.j(typeface)
            }
            10 -> {
                val service = target as JobInfoSchedulerService
                val params = payload as JobParameters

                // Passing false tells JobScheduler not to reschedule this job.
                service.jobFinished(params, false)
            }
            11 -> {
                val node = target as m3.h1_2
                val queue = payload as i1_2
                // queue.a(node) runs in finally, so the node is handed back even when its Runnable
                // throws.
                try {
                    (node.b as Runnable).run()
                } finally {
                    queue.a(node)
                }
            }
            12 -> {
                val optionalProvider = target as r7.p_2
                val provider = payload as q8.b_2

                // The sentinel r7.p_2.d in b means no provider has been set yet; any other value
                // means one was set, and a second call throws IllegalStateException.
                if (optionalProvider.b !== r7.p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }

                // Under one lock the pending handler is taken and cleared and the provider is
                // stored, so threads locking the same object see both changes together. handler.e
                // then runs after the lock is released.
                val handler = synchronized(optionalProvider) {
                    val pending = optionalProvider.a
                    optionalProvider.a = null
                    optionalProvider.b = provider
                    pending
                }
                handler.e(provider)
            }
            13 -> addLazyProvider()
            14 -> saveImportedWords()
            // Sets up ATrain1 from a saved Bundle and the intent extras; when it has no word ids
            // it finishes at once.
            15 -> {
                val activity = target as ATrain1
                val state = payload as Bundle?

                activity.isLandscapeLayout(true)

                activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

                activity.setFinishOnTouchOutside(false)
                activity.soundFlags = booleanArrayOf(false, false)

                val restored: Boolean
                val showFinishDialog: Boolean

                if (state != null) {
                    // If the Bundle has no id array, wordIds is null, and since restored is true
                    // the id extra is not read, so the activity finishes below.
                    activity.wordIds = state.getLongArray("id")

                    /* позиция теста */
                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }

                    /* показывать ответ или нет */
                    if (state.containsKey("showAnswer")) {
                        activity.answerShown = state.getBoolean("showAnswer")
                    }

                    if (state.containsKey("A_WORDS_VALUES_ID")) {
                        activity.initialWordIds = state.getLongArray("A_WORDS_VALUES_ID")
                    }

                    /* максимальное количество значений */
                    if (state.containsKey("MAX_VALUE_COUNT_ID")) {
                        activity.maxValueCount = state.getInt("MAX_VALUE_COUNT_ID")
                    }

                    // Both ad flags default to false when absent.
                    activity.adShown = state.getBoolean("AD_SHOWED", false)
                    activity.finalAdShown = state.getBoolean("AD_SHOWED_IN_THE_END", false)
                    showFinishDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)
                    restored = true
                } else {
                    restored = false
                    showFinishDialog = false
                }

                val extras = activity.intent.extras
                if (extras != null) {
                    try {
                        val dictionaryId = extras.getLong("dictionary_id")
                        if (dictionaryId > 0L) {
                            val dictionaries = activity.getDatabase().getHashTable()
                            activity.getAppContext()
                            activity.dictionary = dictionaries.findById(dictionaryId)
                        }

                        // A restore keeps its Bundle ids even when the intent also carries an id
                        // extra.
                        if (!restored && extras.containsKey("id")) {
                            activity.wordIds = extras.getLongArray("id")
                        }

                        activity.getDatabase().getFileStore()
                        if (extras.containsKey("test_id")) {
                            activity.getDatabase().getFileStore()
                            activity.mode = extras.getInt("test_id", 0)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                val wordIds = activity.wordIds
                // A null or empty id array finishes the activity with no listeners wired.
                if (wordIds != null && wordIds.size != 0) {
                    if (activity.dictionary != null) {
                        activity.getDictionaryHelper().setup(activity)
                    }

                    activity.getAppContext().getAppUtils()
                    AppUtils.loadAllSettings(activity, activity.dictionary?.languageId ?: 0)

                    activity.getAppContext().getAppUtils()
                    // These flags depend on mode, which comes from test_id above, so the extras
                    // must be read first.
                    activity.showImagesFlag = AppUtils.isShowImagesInTrain(
                        activity, activity.getDictionaryId(), activity.mode, activity.mode == 1)
                    activity.getAppContext().getAppUtils()
                    activity.showTranscriptionFlag = AppUtils.isSubtitleVisible(
                        activity, activity.getDictionaryId(), activity.mode, activity.mode == 0)
                    activity.getAppContext().getAppUtils()
                    activity.showTagsFlag = AppUtils.isTitleVisible(activity, activity.getDictionaryId(), activity.mode)

                    activity.fontLayout.setOnClickListener(TrainButtonListener(activity, 14))

                    var textTemp = SpannableString(activity.resources.getText(R.string.show_examples))
                    textTemp.setSpan(UnderlineSpan(), 0, textTemp.length, 0)
                    activity.exampleShowText.text = textTemp
                    activity.exampleShowText.setOnClickListener(TrainButtonListener(activity, 0))

                    textTemp = SpannableString(activity.resources.getText(R.string.show_translation_of_examples))
                    textTemp.setSpan(UnderlineSpan(), 0, textTemp.length, 0)
                    activity.exampleShowText2.text = textTemp
                    activity.exampleShowText2.setOnClickListener(TrainButtonListener(activity, 1))

                    textTemp = SpannableString(activity.resources.getText(R.string.hide_examples))
                    textTemp.setSpan(UnderlineSpan(), 0, textTemp.length, 0)
                    activity.exampleHideText.text = textTemp
                    activity.exampleHideText.setOnClickListener(TrainButtonListener(activity, 2))

                    textTemp = SpannableString(activity.resources.getText(R.string.show_pronunciation_examples))
                    textTemp.setSpan(UnderlineSpan(), 0, textTemp.length, 0)
                    activity.youtubePronunciationText.text = textTemp
                    activity.youtubePronunciationLayout.setOnClickListener(TrainButtonListener(activity, 3))

                    textTemp = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_1))
                    textTemp.setSpan(UnderlineSpan(), 0, textTemp.length, 0)
                    activity.oxfordLinkText.text = textTemp
                    activity.oxfordLinkText.setOnClickListener(TrainButtonListener(activity, 4))

                    textTemp = SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_2))
                    textTemp.setSpan(UnderlineSpan(), 0, textTemp.length, 0)
                    activity.cambridgeLinkText.text = textTemp
                    activity.cambridgeLinkText.setOnClickListener(TrainButtonListener(activity, 5))

                    activity.closeLayout.setOnClickListener(TrainButtonListener(activity, 6))

                    // A restored MAX_VALUE_COUNT_ID of 4 or more is kept; a value below 4 is
                    // recomputed from the screen metrics.
                    if (activity.maxValueCount < 4) {
                        activity.maxValueCount = 4

                        activity.getAppContext().getAppUtils()
                        AppUtils.updateScreenMetrics(activity)

                        // half of the free screen height is used for the answer rows
                        val rowsHeight = ((Dimens.screenHeight - Dimens.headerHeight -
                                (if (activity.hasFooterSpace) Dimens.bannerHeight else 0)) * 0.5).toInt()

                        // The row count is height / AnswerItem.ROW_HEIGHT, clamped to 4..10, and a
                        // height of zero or below leaves it at 4. hasFooterSpace is read before it
                        // is set to false below. Example: a free height of 1720 gives 860, and
                        // with a row height of 100 that is 8 rows.
                        if (rowsHeight > 0) {
                            activity.maxValueCount = rowsHeight / AnswerItem.ROW_HEIGHT
                            activity.maxValueCount = Math.max(activity.maxValueCount, 4)
                            activity.maxValueCount = Math.min(activity.maxValueCount, 10)
                        }
                    }

                    activity.progressBar.progressDrawable
                        .setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)

                    activity.applyTheme()

                    activity.showAnswerLayout.setOnClickListener(TrainButtonListener(activity, 7))

                    // Cleared after the row calculation, which has already read it.
                    activity.hasFooterSpace = false

                    // Posted so that DelayedActionTask runs after this setup returns, with the
                    // restored finish-dialog flag.
                    activity.mainLayout.post(DelayedActionTask(activity, showFinishDialog, 0))
                } else {
                    activity.finish()
                }
            }
            16 -> {
                val task = target as TrainRevealTask
                val answerItem = payload as AnswerItem
                val activity = task.train
                // The row refreshes only once training has started; before that this branch does
                // nothing.
                if (activity.started) {
                    answerItem.refreshText(activity.getAppContext())
                }
            }
            // Sets up ATrain3: orientation, restored selection state, the extras, then settings
            // and listeners; when there are no word ids the activity finishes.
            17 -> {
                val activity = target as ATrain3
                val state = payload as Bundle?

                val largerSide = Math.max(Dimens.screenHeight, Dimens.screenWidth)
                // Example: with a unitSize of 100 the limit is 500, so a 480x320 screen counts as
                // small and is locked to portrait when portrait_only is set.
                val isSmallScreen = largerSide < Dimens.unitSize * 5
                if (isSmallScreen && activity.resources.getBoolean(R.bool.portrait_only)) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    activity.resources.getBoolean(R.bool.is_landscape)
                }

                activity.setFinishOnTouchOutside(false)

                val restored: Boolean
                val showFinishDialog: Boolean

                /* восстанавливаем данные */
                if (state != null) {
                    // идентификаторы слов
                    activity.id = state.getLongArray("id")

                    // Each of these keys is optional; a missing one leaves its field as it was.
                    if (state.containsKey("a_words_1")) {
                        activity.alN1 = state.getLongArray("a_words_1")
                    }

                    if (state.containsKey("a_words_2")) {
                        activity.alN2 = state.getLongArray("a_words_2")
                    }

                    if (state.containsKey("l_word_id_selected")) {
                        activity.l3 = state.getLongArray("l_word_id_selected")
                    }

                    if (state.containsKey("w_1_selected")) {
                        activity.w1S = state.getLong("w_1_selected")
                    }

                    if (state.containsKey("w_2_selected")) {
                        activity.w2S = state.getLong("w_2_selected")
                    }

                    if (state.containsKey("aPartSize")) {
                        activity.aiPS = state.getIntArray("aPartSize")
                    }

                    if (state.containsKey("sett_part")) {
                        activity.lSett = state.getInt("sett_part")
                    }

                    showFinishDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)
                    restored = true
                } else {
                    restored = false
                    showFinishDialog = false
                }

                val extras = activity.intent.extras
                if (extras != null) {
                    try {
                        val dictionaryId = extras.getLong("dictionary_id")

                        if (dictionaryId > 0L) {
                            val dictionaries = activity.getDataStore().getHashTable()
                            activity.getController()
                            activity.oS = dictionaries.findById(dictionaryId)
                        }
                        // As in the other training screens, the id extra is used only on a fresh
                        // start.
                        if (!restored && extras.containsKey("id")) {
                            activity.id = extras.getLongArray("id")
                        }

                        activity.getDataStore().getFileStore()
                        if (extras.containsKey("test_id")) {
                            activity.getDataStore().getFileStore()
                            activity.trainType = extras.getInt("test_id", 0)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                val wordIds = activity.id
                if (wordIds != null && wordIds.size != 0) {
                    activity.getController().getAppUtils()
                    AppUtils.loadAllSettings(activity, activity.oS?.languageId ?: 0)

                    activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

                    activity.getController().getAppUtils()
                    // Subtitles show only when both the stored setting and
                    // Dimens.showTranscription are on; Dimens is read after loadAllSettings.
                    activity.sS = AppUtils.isSubtitleVisible(
                        activity, activity.getCurrentId(), activity.trainType, false) && Dimens.showTranscription

                    activity.getController().getSpeaker(activity)

                    activity.bt1.setOnClickListener(TrainClickListener(activity, 2))

                    activity.getController().getAppUtils()
                    activity.soundOn = AppUtils.isSoundAnswerTrain(activity, activity.getCurrentId(), activity.trainType, true)

                    activity.setupMenu()

                    activity.llClose.setOnClickListener(TrainClickListener(activity, 3))

                    activity.pb1.progressDrawable
                        .setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)

                    activity.reserveAdSpace = false

                    // Posted so that DelayedActionTask runs after this setup returns, with the
                    // restored finish-dialog flag.
                    activity.rl.post(DelayedActionTask(activity, showFinishDialog, 1))
                } else {
                    activity.finish()
                }
            }
            // Sets up ATrain4 from a saved Bundle and the intent extras, wires its answer, help
            // and link listeners and the language buttons, and posts DelayedTask2; when there are
            // no word ids the activity finishes.
            18 -> {
                val activity = target as ATrain4
                val state = payload as Bundle?

                activity.isLandscape(true)

                activity.setFinishOnTouchOutside(false)

                activity.getHelper().getAppUtils()
                AppUtils.loadNightModeSettings(activity)

                activity.soundEnabled = booleanArrayOf(false, false)

                var wordName: String? = null
                val restored: Boolean
                val showFinishDialog: Boolean

                if (state != null) {
                    /* позиция теста */
                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }

                    showFinishDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)

                    // A Bundle without id leaves selectedIds null, and because restored is true
                    // the extras do not replace it, so the activity finishes.
                    activity.selectedIds = state.getLongArray("id")

                    activity.adShown = state.getBoolean("AD_SHOWED", false)
                    activity.adShownAtEnd = state.getBoolean("AD_SHOWED_IN_THE_END", false)

                    // A restored ED_NAME is passed on to DelayedTask2 below; a fresh start passes
                    // null.
                    wordName = state.getString("ED_NAME", null)
                    restored = true
                } else {
                    restored = false
                    showFinishDialog = false
                }

                val extras = activity.intent.extras
                if (extras != null) {
                    try {
                        val dictionaryId = extras.getLong("dictionary_id")

                        if (dictionaryId > 0L) {
                            val dictionaries = activity.getRepository().getHashTable()
                            activity.getHelper()
                            activity.dictionary = dictionaries.findById(dictionaryId)
                        }
                        if (!restored && extras.containsKey("id")) {
                            activity.selectedIds = extras.getLongArray("id")
                        }

                        activity.getRepository().getFileStore()
                        if (extras.containsKey("test_id")) {
                            activity.getRepository().getFileStore()
                            activity.mode = extras.getInt("test_id", 0)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                val wordIds = activity.selectedIds
                if (wordIds != null && wordIds.size != 0) {
                    if (activity.dictionary != null) {
                        activity.getTrainer().setup(activity)
                    }

                    activity.getHelper().getAppUtils()
                    AppUtils.loadAllSettings(activity, activity.dictionary?.languageId ?: 0)

                    activity.getHelper().getAppUtils()
                    activity.imagesEnabled = AppUtils.isShowImagesInTrain(
                        activity, activity.getDictionaryId(), activity.mode, activity.mode == 3)
                    activity.getHelper().getAppUtils()
                    // The last argument is true only when Dimens.showTranscription is on and mode
                    // is 6.
                    activity.transcriptionEnabled = AppUtils.isSubtitleVisible(
                        activity, activity.getDictionaryId(), activity.mode, Dimens.showTranscription && activity.mode == 6)
                    activity.getHelper().getAppUtils()
                    activity.tagsEnabled = AppUtils.isTitleVisible(activity, activity.getDictionaryId(), activity.mode)

                    activity.propertyLayout.setOnClickListener(TrainActionListener(activity, 16))

                    activity.getHelper()
                    val token = AppUtils.getClipboardText(activity)
                    // The paste layout is shown only when the clipboard holds non-empty text.
                    val hasToken = token != null && token.length > 0
                    activity.pastLayout.visibility = if (hasToken) View.VISIBLE else View.GONE

                    activity.answerButton.setOnClickListener(TrainActionListener(activity, 4))
                    activity.wordHelpLayout.setOnClickListener(TrainActionListener(activity, 5))
                    activity.closeButtonLayout.setOnClickListener(TrainActionListener(activity, 6))
                    activity.answerRelativeLayout.setOnClickListener(TrainActionListener(activity, 7))

                    activity.answerRelativeLayout.setOnLongClickListener(TrainLongClickListener(activity, 1))

                    val languageAction = TrainActionListener(activity, 8)
                    activity.cleanLayout.setOnClickListener(TrainActionListener(activity, 9))

                    // showLanguageButtons gets the answer input, its clean and paste controls, and
                    // two listeners: the kind 8 one built above and a kind 10 one.
                    LanguageButtons.showLanguageButtons(
                        activity, activity.answerInput, activity.cleanLayout, activity.pastLayout,
                        activity.cleanPastFrame, languageAction,
                        TrainActionListener(activity, 10)
                    )

                    var textForEdit = SpannableString(activity.resources.getText(R.string.show_examples))
                    textForEdit.setSpan(UnderlineSpan(), 0, textForEdit.length, 0)
                    activity.exampleShowText.text = textForEdit

                    activity.exampleShowText.tag = 0
                    activity.exampleShowText.setOnClickListener(TrainActionListener(activity, 11))

                    textForEdit =
                        SpannableString(activity.resources.getText(R.string.show_pronunciation_examples))
                    textForEdit.setSpan(UnderlineSpan(), 0, textForEdit.length, 0)
                    activity.youtubeText.text = textForEdit
                    activity.youtubeLayout.setOnClickListener(TrainActionListener(activity, 1))

                    textForEdit =
                        SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_1))
                    textForEdit.setSpan(UnderlineSpan(), 0, textForEdit.length, 0)
                    activity.oxfordLinkText.text = textForEdit
                    activity.oxfordLinkText.setOnClickListener(TrainActionListener(activity, 2))

                    textForEdit =
                        SpannableString(activity.resources.getText(R.string.the_meaning_of_the_word_2))
                    textForEdit.setSpan(UnderlineSpan(), 0, textForEdit.length, 0)
                    activity.cambridgeLinkText.text = textForEdit
                    activity.cambridgeLinkText.setOnClickListener(TrainActionListener(activity, 3))

                    activity.progressBar.progressDrawable
                        .setColorFilter(activity.resources.getColor(R.color.color_7), PorterDuff.Mode.SRC_IN)

                    activity.applyTheme()

                    activity.answerLayout.tag = 1

                    // Posted on answerInput's queue with wordName and showFinishDialog, so the
                    // remaining setup runs after this returns.
                    activity.answerInput.post(DelayedTask2(activity, wordName, showFinishDialog, 0))
                } else {
                    activity.finish()
                }
            }
            19 -> setupTrain5()
            // Sets up ATrain8 from a saved Bundle and the intent extras, wires its input and help
            // listeners and the language buttons, and posts DelayedTask2; when there are no word
            // ids the activity finishes.
            20 -> {
                val activity = target as ATrain8
                val state = payload as Bundle?

                activity.isLandscape(true)

                activity.setFinishOnTouchOutside(false)

                activity.getAppContext().getAppUtils()
                AppUtils.loadNightModeSettings(activity)

                // soundAnswer starts false and is read from settings again only when word ids
                // exist.
                activity.soundAnswer = false

                var textName: String? = null
                val restored: Boolean
                val showFinishDialog: Boolean

                if (state != null) {
                    /* позиция теста */
                    if (state.containsKey("position")) {
                        activity.position = state.getInt("position")
                    }

                    if (state.containsKey("positionShowed")) {
                        activity.positionShowed = state.getInt("positionShowed")
                    }

                    showFinishDialog = state.getBoolean("SHOW_FINISH_DIALOG", false)

                    // A Bundle without id leaves wordIds null, and because restored is true the
                    // extras do not replace it, so the activity finishes.
                    activity.wordIds = state.getLongArray("id")

                    textName = state.getString("TEXT_NAME", null)

                    activity.translationShown = state.getBoolean("SHOW_TRANSLATION", false)

                    activity.adShowed = state.getBoolean("AD_SHOWED", false)
                    activity.adShowedInTheEnd = state.getBoolean("AD_SHOWED_IN_THE_END", false)
                    restored = true
                } else {
                    restored = false
                    showFinishDialog = false
                }

                val extras = activity.intent.extras
                if (extras != null) {
                    try {
                        val dictionaryId = extras.getLong("dictionary_id")

                        if (dictionaryId > 0L) {
                            val dictionaries = activity.getDatabase().getHashTable()
                            activity.getAppContext()
                            activity.dictionary = dictionaries.findById(dictionaryId)
                        }
                        if (!restored && extras.containsKey("id")) {
                            activity.wordIds = extras.getLongArray("id")
                        }

                        activity.getDatabase().getFileStore()
                        if (extras.containsKey("test_id")) {
                            activity.getDatabase().getFileStore()
                            activity.trainMode = extras.getInt("test_id", 0)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                val wordIds = activity.wordIds
                if (wordIds != null && wordIds.size != 0) {
                    activity.getAppContext().getAppUtils()
                    AppUtils.loadAllSettings(activity, activity.dictionary?.languageId ?: 0)

                    activity.getAppContext().getAppUtils()
                    activity.showImages = AppUtils.isShowImagesInTrain(activity, activity.getDictionaryId(), activity.trainMode, false)

                    activity.getAppContext().getAppUtils()
                    activity.showTags = AppUtils.isTitleVisible(activity, activity.getDictionaryId(), activity.trainMode)

                    activity.audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

                    activity.getAppContext()
                    val token = AppUtils.getClipboardText(activity)
                    val hasToken = token != null && token.length > 0
                    activity.llPast.visibility = if (hasToken) View.VISIBLE else View.GONE

                    activity.btnDummy.setOnClickListener(TrainInputClickListener(activity, 7))

                    activity.llClose.setOnClickListener(TrainInputClickListener(activity, 8))

                    activity.btnWordHelp.setOnClickListener(TrainInputClickListener(activity, 9))
                    activity.btnWordHelp.setOnLongClickListener(TrainLongClickListener(activity, 2))

                    val languageAction = TrainInputClickListener(activity, 10)
                    activity.llClean.setOnClickListener(TrainInputClickListener(activity, 1))

                    LanguageButtons.showLanguageButtons(
                        activity, activity.etAnswer, activity.llClean, activity.llPast,
                        activity.flCleanPast, languageAction,
                        TrainInputClickListener(activity, 2)
                    )

                    activity.pbMain.progressDrawable
                        .setColorFilter(
                            activity.resources.getColor(R.color.color_7),
                            PorterDuff.Mode.SRC_IN)

                    activity.getAppContext().getAppUtils()
                    activity.soundAnswer = AppUtils.isSoundAnswerTrain(activity, activity.getDictionaryId(), activity.trainMode, true)

                    activity.setupViews()

                    val string1 = SpannableString(activity.resources.getText(R.string.show_translation_of_examples))
                    string1.setSpan(UnderlineSpan(), 0, string1.length, 0)
                    activity.tvShowTranslationOfExamples.text = string1
                    activity.tvShowTranslationOfExamples.setOnClickListener(TrainClickListener2(activity, 1))
                    // The link for translations of examples starts hidden.
                    activity.tvShowTranslationOfExamples.visibility = View.GONE

                    activity.showExamples(false)

                    val string = SpannableString(activity.resources.getText(R.string.show_translation))
                    string.setSpan(UnderlineSpan(), 0, string.length, 0)
                    activity.tvTranslationsShow.text = string
                    activity.tvTranslationsShow.setOnClickListener(TrainInputClickListener(activity, 3))

                    activity.llAnswer.tag = 1

                    // Posted with the restored TEXT_NAME and the finish-dialog flag, so the rest
                    // of the setup runs after this returns.
                    activity.etAnswer.post(DelayedTask2(activity, textName, showFinishDialog, 2))
                } else {
                    activity.finish()
                }
            }
            21 -> setupWordEdit()
            22 -> {
                val dialog = target as Dialog
                val listener = payload as View.OnClickListener
                // Wraps the listener in DialogKeyListener(1, ...) and installs it as the dialog's
                // single key listener, replacing any earlier one.
                dialog.setOnKeyListener(DialogKeyListener(1, listener))
            }
            23 -> applyRefreshedTokens()
            24 -> {
                val threadFactory = target as s7.a_2
                val task = payload as Runnable
                // The priority and the StrictMode policy apply to the current thread, so this must
                // run on the thread that then executes task; a null policy leaves the current one
                // in place.
                android.os.Process.setThreadPriority(threadFactory.c)
                val policy = threadFactory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                task.run()
            }
            25 -> {
                val callable = target as Callable<*>
                // The b field of the payload is cast to s7.h_2 and used as a u.h_2.
                val future: u.h_2 = (payload as s5.k_2).b as s7.h_2
                try {
                    // The result completes the future through j; an Exception goes to k instead.
                    future.j(callable.call())
                } catch (ex: Exception) {
                    future.k(ex)
                }
            }
            26 -> addAppEvent()
            27 -> {
                val accessTokenAppId = target as t2.b_2
                val eventState = payload as t2.t_2

                // Same guard as addAppEvent: skipped while r3.a_2.b reports true for t2.i_2, and
                // any throwable is passed to r3.a_2.a.
                if (!r3.a_2.b(t2.i_2::class.java)) {
                    try {
                        t2.j_2.s(accessTokenAppId, eventState)
                    } catch (th: Throwable) {
                        r3.a_2.a(th, t2.i_2::class.java)
                    }
                }
            }
            28 -> sendKitsInitializedEvent()
            else -> {
                // Any kind outside 0 to 28 lands here, so target must be a View and payload a
                // u2.d.
                val view = target as View
                val observer = payload as u2.d
                // Guarded by r3.a_2.b for u2.d; only EditText views reach observer.b, and other
                // views are ignored.
                if (!r3.a_2.b(u2.d::class.java)) {
                    try {
                        if (view is EditText) {
                            observer.b(view)
                        }
                    } catch (th: Throwable) {
                        r3.a_2.a(th, u2.d::class.java)
                    }
                }
            }
        }
    }
}
