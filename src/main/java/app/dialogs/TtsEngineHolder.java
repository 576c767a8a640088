/*
 * Holds one TextToSpeech engine made without an init listener. speakWord sets the engine's locale
 * before speaking, and that locale stays for later speakText calls. release only shuts the engine
 * down.
 */
package app.dialogs;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import app.model.Dictionary;

/**
 * The device text-to-speech engine of the voice settings: speaks a word in its dictionary's
 * chosen device locale (or the dictionary's language), or any text in the current one.
 */
public final class TtsEngineHolder {
	public TextToSpeech tts;

	public TtsEngineHolder(Context context, AppContext appContext, int kind) {
		tts = new TextToSpeech(context, null);
	}

	public void speakWord(String text, Dictionary dictionary) {
		// A null or blank voiceLangKey falls back to the code of the dictionary's language.
		String key = dictionary.voiceLangKey != null && !dictionary.voiceLangKey.trim().isEmpty()
				? dictionary.voiceLangKey.trim() : dictionary.getLanguage(null).code;
		// "en_US" gives Locale("en", "US") and "de" gives Locale("de"); any parts after the second
		// are ignored.
		String[] parts = key.split("_");
		tts.setLanguage(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
		speakText(text);
	}

	public void speakText(String text) {
		// QUEUE_FLUSH drops whatever is being spoken.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voice");
	}

	public boolean isSpeaking() {
		return tts.isSpeaking();
	}

	public void stop() {
		tts.stop();
	}

	public void shutdown() {
		tts.shutdown();
	}

	public void release() {
		shutdown();
	}
}
