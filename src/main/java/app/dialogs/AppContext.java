/*
 * Holds the app-wide services in one static instance. init sets it with the application context,
 * and get() returns it, making a bare instance when init has not run. Each getter builds its
 * service on the first call and returns the same object afterwards, passing this instance to the
 * services that take it. Text to speech is kept per screen in a map, and each Speaker removes
 * itself from the map when released.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import app.alerts.DialogBuilder;
import app.db.DatabaseManager;
import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.util.ContentStrings;
import app.util.StringDecoder;

/**
 * The app's service object: one instance, made by App at start (get() makes it on first use when
 * App has not run). Each getter returns the object doing that work, created on first use.
 */
public class AppContext {
	/**
	 * init always replaces this, so services built before init are dropped with the old instance.
	 */
	private static AppContext instance;

	/**
	 * getDatabaseManager passes this to DatabaseManager on its first call, so it needs to be set
	 * by then.
	 */
	public Context application;
	public AppUtils appUtils;
	/** The dialog a screen shows at the moment; screens clear it when it closes. */
	public Dialog pendingDialog;
	private StudyHelper studyHelper;
	private DialogBuilder dialogs;
	/**
	 * Keyed by Activity, so each screen gets its own Speaker. An entry stays until that Speaker's
	 * release() runs its callback.
	 */
	private final Map<Activity, Speaker> speakers = new HashMap<>();
	private AudioPlayer audio;
	private StringDecoder codec;
	private ContentStrings contentStrings;
	private Dimens dimens;
	private DatabaseManager databaseManager;

	public static void init(Context application) {
		instance = new AppContext();
		instance.application = application;
	}

	public static AppContext get() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public final AppUtils getAppUtils() {
		if (appUtils == null) {
			appUtils = new AppUtils(this);
		}
		return appUtils;
	}

	public final StudyHelper getStudyHelper() {
		if (studyHelper == null) {
			studyHelper = new StudyHelper(0, this);
		}
		return studyHelper;
	}

	public final DialogBuilder getDialogs() {
		if (dialogs == null) {
			dialogs = new DialogBuilder(this);
		}
		return dialogs;
	}

	/** Text to speech for the given screen, kept until the screen releases it. */
	public final Speaker getSpeaker(Activity activity) {
		Speaker speaker = speakers.get(activity);
		if (speaker == null) {
			// The callback removes the entry, so a later call for the same screen builds a fresh
			// Speaker.
			speaker = new Speaker(activity, () -> speakers.remove(activity));
			speakers.put(activity, speaker);
		}
		return speaker;
	}

	public final AudioPlayer getAudio() {
		if (audio == null) {
			audio = new AudioPlayer();
		}
		return audio;
	}

	/** Decodes server replies: the app's hidden codec, which returns its argument as it is. */
	public final StringDecoder getCodec() {
		if (codec == null) {
			codec = new StringDecoder();
		}
		return codec;
	}

	public final ContentStrings getContentStrings() {
		if (contentStrings == null) {
			contentStrings = new ContentStrings();
		}
		return contentStrings;
	}

	/** Server config, keys and app-wide state (Dimens). */
	public final Dimens getDimens() {
		if (dimens == null) {
			dimens = new Dimens();
		}
		return dimens;
	}

	public final DatabaseManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = new DatabaseManager(application);
		}
		return databaseManager;
	}

	public final Typeface getTypeface() {
		// Always the platform default typeface; no font is loaded.
		return Typeface.DEFAULT;
	}
}
