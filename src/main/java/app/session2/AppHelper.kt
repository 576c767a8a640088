/*
 * Groups sign-in, session, audio and formatting helpers that share static state: the companion's
 * audioPlayer, the Dimens saved-id fields and SessionStore.instance. A signed-in session is stored
 * as boolean-table rows of types 6, 7 and 8, written by upsertRecord and removed by
 * deactivateSessionKeys, which scheduleSignInCallback and upsertRecord both call before anything
 * else. The database helpers release tables only when their own openDatabase call returned true.
 */
package app.session2

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Point
import android.media.AudioManager
import android.media.MediaPlayer
import android.provider.Settings
import androidx.emoji2.text.w_2
import androidx.fragment.app.FragmentActivity
import auth.SignInClients
import broadcast.BroadcastManager
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.torrefen.R
import app.dialogs.AppContext
import core.PlaybackCompletionListener
import app.db.DatabaseManager
import handlers.ExtendedHandler
import lifecycle.LifecycleFragment
import lifecycle.LifecycleHost
import lifecycle.SupportLifecycleFragment
import app.model.CardStat
import app.model.UserInfo
import sdk.SdkConfig
import sdk.SessionConfig
import sdk.SessionFactory
import sdk.SessionStore
import settings.SessionInfo
import settings.SessionRepo
import signin.AuthClient
import support.TaskResults
import app.requests.LockedHolder
import tasks.PendingTask
import app.requests.TaggedHolder
import tasks.TaskContinuation
import tasks.TaskOnStopCallback
import tasks.TaskRunners
import app.ui.handlers.Dimens
import app.util.AppUtils
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Objects

class AppHelper: SessionConfig, TaskContinuation<Void, Boolean>, ExtendedHandler {

    /**
     * Passes the full size as count, so every position takes part.
     */
    constructor(list: MutableList<*>) : this(list, list.size)

    // Меняет каждый из первых count элементов местами со случайным элементом из другой половины списка
    constructor(list: MutableList<*>?, count: Int) {
        // The cast lets elements be written back whatever the element type.
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING") val list = list as MutableList<Any?>?
        if (list != null && list.size >= 2 && count > 0) {
            val half = list.size / 2
            var index = 0
            // Stops at the smaller of size and count, so a count beyond the size does no harm.
            while (index < list.size && index < count) {
                // Positions in the first half pick a partner from [half, size), the rest from [0,
                // half); for size 5, half is 2, so indices 0 and 1 swap with one of 2 to 4, and
                // indices 2 to 4 with 0 or 1.
                val from = if (index < half) half else 0
                val until = if (index < half) list.size else half
                val other = from + (Math.random() * (until - from)).toInt()
                if (other != index) {
                    val item = list[index]
                    list[index] = list[other]
                    list[other] = item
                }
                index++
            }
        }
    }

    constructor()

    fun defaultScale(param0: Float): Float = 1f

    override fun getMaxSize(): Point = Point(1000000, 1000000)

    override fun getExtendTokenAction(): String =
        "fb_extend_sso_token"

    override fun getAccessTokenPath(): String = "oauth/access_token"

    /**
     * Ignores the incoming Void result; the returned task is built from true.
     */
    override fun completeWithTrue(param0: Void?): PendingTask<Boolean> =
        TaskResults.completed(true)

    @Synchronized
    fun getCurrentSession(): SessionInfo {
        val record = SessionRepo.find(SdkConfig.getApplicationId())
        // With no stored record for the application id, the provider's default session is used.
        return if (record == null) SessionInfo.provider.getDefault() else record.session
    }

    @Synchronized
    fun getSharedInstance(): SessionStore {
        // Builds the shared store on first use; later calls return the same object.
        if(null == SessionStore.instance) {
            val appDatabase = BroadcastManager.getInstance(SdkConfig.getApplicationContext())
            SessionStore.instance = SessionStore(appDatabase, SessionFactory(2))
        }
        return SessionStore.instance!!
    }

    /**
     * Plays base64 MP3 data through a data: URI on the single shared player.
     */
    fun playBase64Audio(base64Audio: String) {
        try {
            val data = "data:audio/mp3;base64,${base64Audio}"
            // Releasing first keeps one shared player and leaves audioPlayer null until the new
            // one is assigned.
            releasePlayers(audioPlayer)
            audioPlayer = MediaPlayer()
            audioPlayer!!.setDataSource(data)
            audioPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // prepare() loads the data synchronously before start() begins playback.
            audioPlayer!!.prepare()
            audioPlayer!!.start()
            audioPlayer!!.setOnCompletionListener(PlaybackCompletionListener())
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            ex.message
            Dimens.debug
            // On any failure the shared player is stopped, released and cleared.
            releasePlayers(audioPlayer)
        }
    }

    companion object {
        /** The shared helper with no list to shuffle. */
        @JvmField
        val DEFAULT = AppHelper()

        /**
         * Shared by every AppHelper; null before first playback and after releasePlayers.
         */
        @JvmField
        var audioPlayer: MediaPlayer? = null

        /**
         * Clears the stored session rows, signs the Google client out when the holder's l() is
         * non-null, then calls into com.facebook.login.m_2.d when profileFetchHolder is given,
         * without reading that holder.
         */
        @JvmStatic
        fun scheduleSignInCallback(
            callingActivity: Activity,
            handlerConnector: DatabaseManager,
            ctx: AppContext,
            signInClientRequestHolder: w_2?,
            profileFetchHolder: w_2?,
        ) {
            // 1. Инвалидируем текущую сессию
            deactivateSessionKeys(handlerConnector, ctx)

            // 2. Запускаем фоновую задачу Google Sign-In
            if (signInClientRequestHolder != null && signInClientRequestHolder.l() != null) {
                // Reuses the AuthClient kept in the holder's e, otherwise creates one from b and
                // c, and stores it back so later calls share it.
                var gsc = signInClientRequestHolder.e as AuthClient?
                if (null == gsc) {
                    gsc = SignInClients.create(signInClientRequestHolder.b as Context?, signInClientRequestHolder.c as GoogleSignInOptions?)
                }
                signInClientRequestHolder.e = gsc
                val signTask = gsc.signOut()
                // The listener is wrapped for TaskRunners.MAIN and added to the sign-out task
                // before the task starts.
                val headlessProvider = TaggedHolder(21, signInClientRequestHolder)
                val l = LockedHolder(TaskRunners.MAIN, headlessProvider)
                signTask.listeners.add(l)

                val chimeraLifecycleFragment: LifecycleHost
                if (callingActivity is FragmentActivity) {
                    // The static map holds weak references, so an empty entry or a cleared
                    // reference both fall back to a lookup by tag.
                    val objectTags: MutableMap<FragmentActivity, WeakReference<SupportLifecycleFragment?>> = SupportLifecycleFragment.ACTIVITY_FRAGMENTS
                    val javaTags: WeakReference<SupportLifecycleFragment?>? = objectTags[callingActivity]
                    var setForCallerFrag: SupportLifecycleFragment? = javaTags?.get()
                    if (null == javaTags || null == setForCallerFrag) {
                        setForCallerFrag = try {
                            callingActivity.supportFragmentManager.findFragmentByTag("SLifecycleFragmentImpl") as SupportLifecycleFragment?
                        } catch (castException: ClassCastException) {
                            // Another fragment type under the tag becomes an IllegalStateException
                            // with the cast failure as cause.
                            throw IllegalStateException("Fragment with tag SLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl".toString(), castException)
                        }
                        // A fragment being removed is not reused; the new one is added with
                        // commitAllowingStateLoss, so this works even after the activity's state
                        // is saved.
                        if (null == setForCallerFrag || setForCallerFrag.isRemoving) {
                            setForCallerFrag = SupportLifecycleFragment()
                            callingActivity.supportFragmentManager.beginTransaction().add(setForCallerFrag, "SLifecycleFragmentImpl").commitAllowingStateLoss()
                        }
                        objectTags[callingActivity] = WeakReference(setForCallerFrag)
                    }
                    chimeraLifecycleFragment = setForCallerFrag
                } else {
                    val kotlinTags: MutableMap<Activity, WeakReference<LifecycleFragment?>> = LifecycleFragment.fragmentMap
                    val getAnyFrag: WeakReference<LifecycleFragment?>? = kotlinTags[callingActivity]
                    var setForCallerFrag: LifecycleFragment? = getAnyFrag?.get()
                    if (null == getAnyFrag || null == setForCallerFrag) {
                        setForCallerFrag = try {
                            callingActivity.fragmentManager.findFragmentByTag("LifecycleFragmentImpl") as LifecycleFragment?
                        } catch (castException: ClassCastException) {
                            throw IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl".toString(), castException)
                        }
                        if (null == setForCallerFrag || setForCallerFrag.isRemoving) {
                            setForCallerFrag = LifecycleFragment()
                            callingActivity.fragmentManager.beginTransaction().add(setForCallerFrag, "LifecycleFragmentImpl").commitAllowingStateLoss()
                        }
                        kotlinTags[callingActivity] = WeakReference(setForCallerFrag)
                    }
                    chimeraLifecycleFragment = setForCallerFrag
                }
                // Under the fragment's lock, an existing TaskOnStopCallback is reused and a new
                // one is built only when none is found.
                val callback = synchronized(chimeraLifecycleFragment) {
                    var found = chimeraLifecycleFragment.getCallback("TaskOnStopCallback", TaskOnStopCallback::class.java) as TaskOnStopCallback?
                    if (found == null) {
                        found = TaskOnStopCallback(chimeraLifecycleFragment)
                    }
                    found
                }
                // The listener joins the stop callback before start() is called.
                callback.addTask(l)
                signTask.start()
            }

            if (profileFetchHolder != null) {
                Dimens.debug
                val loginProvider = com.facebook.login.m_2.d
                loginProvider.a()
                loginProvider.a().d()
            }
        }


        @JvmStatic
        fun deactivateSessionKeys(managerConnector: DatabaseManager, localContext: AppContext) {
            var createdTransaction = false
            try {
                // Only when this call opened the database does finally release the tables, even if
                // a removal throws.
                createdTransaction = managerConnector.openDatabase()
                var keysTable = managerConnector.getBooleanTable()
                managerConnector.getBooleanTable()
                keysTable.remove(6)
                keysTable = managerConnector.getBooleanTable()
                managerConnector.getBooleanTable()
                keysTable.remove(7)
                keysTable = managerConnector.getBooleanTable()
                managerConnector.getBooleanTable()
                keysTable.remove(8)

                keysTable = managerConnector.getBooleanTable()
                managerConnector.getBooleanTable()
                keysTable.remove(23)
                keysTable = managerConnector.getBooleanTable()
                managerConnector.getBooleanTable()
                keysTable.remove(24)
                keysTable = managerConnector.getBooleanTable()
                managerConnector.getBooleanTable()
                keysTable.remove(25)

                Dimens.savedIdState = 0
                Dimens.firstSavedId = null
                Dimens.secondSavedId = null

                localContext.getAppUtils()
                // Settings are reread after the removals and the Dimens reset.
                AppUtils.readSettings(managerConnector)
            } finally {
                if (createdTransaction) {
                    managerConnector.releaseIdleTables()
                }
            }
        }

        @JvmStatic
        fun upsertRecord(candidateData: UserInfo?, viaGoogle: Boolean, viaFacebook: Boolean, viaEmail: Boolean, handlerConnector: DatabaseManager, ctx: AppContext): UserInfo? {
            if(null == candidateData) {
                return null
            }
            candidateData.toString()
            Dimens.debug
            var persistedData: UserInfo? = null
            var createdTransaction = false
            try {
                createdTransaction = handlerConnector.openDatabase()
                deactivateSessionKeys(handlerConnector, ctx)
                persistedData = handlerConnector.getTimeTable().findUser(candidateData.id)
                Objects.toString(persistedData)
                // A new user is read back after insert; if that finds nothing, no session rows are
                // written and null is returned.
                if (persistedData == null) {
                    handlerConnector.getTimeTable().insert(candidateData)
                    persistedData = handlerConnector.getTimeTable().findUser(candidateData.id)
                }
                else {
                    // Each true flag runs its own update in order; with viaGoogle and viaEmail
                    // both true, accountType 1 is written and then 0. An existing user is returned
                    // as read before these updates.
                    if (viaGoogle) {
                        candidateData.accountType = 1
                        handlerConnector.getTimeTable().updateAll(candidateData.id, candidateData.login, candidateData.googleId, candidateData.googleDisplayName, candidateData.googleGivenName, candidateData.googleFamilyName, candidateData.googlePhotoUrl, candidateData.googleToken, candidateData.name, candidateData.email, candidateData.accountType, candidateData.createdAt, candidateData.updatedAt)
                    }
                    if (viaFacebook) {
                        candidateData.accountType = 2
                        handlerConnector.getTimeTable().updateSome(candidateData.id, candidateData.login, candidateData.facebookId, candidateData.facebookName, candidateData.facebookToken, candidateData.name, candidateData.email,  candidateData.accountType, candidateData.createdAt, candidateData.updatedAt)
                    }
                    if (viaEmail) {
                        candidateData.accountType = 0
                        handlerConnector.getTimeTable().updateKey(candidateData.id, candidateData.login, candidateData.email, candidateData.password, candidateData.name, candidateData.accountType, candidateData.createdAt, candidateData.updatedAt)
                    }
                }
                if (persistedData != null) {
                    // One CardStat is reused, so the type-7 row still holds the user id in value
                    // and the type-8 row holds the login in text.
                    val bool = CardStat()
                    handlerConnector.getBooleanTable()
                    bool.type = 6
                    bool.value = persistedData.id
                    handlerConnector.getBooleanTable().insert(bool)
                    handlerConnector.getBooleanTable()
                    bool.type = 7
                    bool.text = persistedData.login
                    handlerConnector.getBooleanTable().insert(bool)
                    handlerConnector.getBooleanTable()
                    bool.type = 8
                    // Google wins over Facebook; email or no flag gives 25, so viaGoogle false and
                    // viaFacebook true stores 24.
                    when {
                        viaGoogle -> {
                            handlerConnector.getBooleanTable()
                            bool.value = 23
                        }
                        viaFacebook -> {
                            handlerConnector.getBooleanTable()
                            bool.value = 24
                        }
                        else -> {
                            handlerConnector.getBooleanTable()
                            bool.value = 25
                        }
                    }
                    handlerConnector.getBooleanTable().insert(bool)
                    ctx.getAppUtils()
                    AppUtils.readSettings(handlerConnector)
                }
            }
            finally {
                if (createdTransaction) {
                    handlerConnector.releaseIdleTables()
                }
            }
            return persistedData
        }

        @JvmStatic
        fun releasePlayers(player: MediaPlayer?) {
            try {
                player?.stop()
                audioPlayer?.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            player?.release()
            audioPlayer?.release()
            audioPlayer = null
        }

        @JvmStatic
        fun getAnimatorDurationScale(cr: ContentResolver): Float {
            return Settings.Global.getFloat(
                cr,
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
            )
        }

        @JvmStatic
        fun getSortLabel(context: Context, sortType: Int) : String? {
            return if(sortType == 0) { context.resources.getString(R.string.by_learning_asc) }
            else if(sortType == 1) { context.resources.getString(R.string.by_learning_desc) }
            else if(sortType == 2) { context.resources.getString(R.string.by_name_asc) }
            else if(sortType == 3) { context.resources.getString(R.string.by_name_desc) }
            else if(sortType == 4) { context.resources.getString(R.string.by_date_asc) }
            else if(sortType == 5) { context.resources.getString(R.string.by_date_desc) }
            else if(sortType == 6) { context.resources.getString(R.string.by_level_asc) }
            else if(sortType == 7) { context.resources.getString(R.string.by_level_desc) }
            else { null }
        }

        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun urlEncode(str: String?): String? {
            return if (str != null) {
                URLEncoder.encode(str, "UTF-8")
            } else {
                null
            }
        }
    }
}
