/*
 * Wraps one TextToSpeech engine. onInit sets ready only on success; until then speak just stores
 * the text. release stops speech, shuts the engine down and runs the callback given at
 * construction.
 */
package app.dialogs;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Text to speech for one screen: speaks a word's text; text asked for before the engine is ready
 * is spoken once it is. Released when the screen closes.
 */
public final class Speaker implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private final Runnable onRelease;
	private boolean ready;
	/**
	 * Only one waiting text is kept; a newer call replaces it.
	 */
	private String pending;

	public Speaker(Context context, Runnable onRelease) {
		this.tts = new TextToSpeech(context, this);
		this.onRelease = onRelease;
	}

	@Override
	public void onInit(int status) {
		// A failed init leaves ready false, so later text is stored but never spoken.
		ready = status == TextToSpeech.SUCCESS;
		if (ready && pending != null) {
			speak(pending, null);
		}
	}

	public void speak(String text, Object word) {
		if (!ready) {
			pending = text;
			return;
		}
		pending = null;
		// QUEUE_FLUSH drops whatever is being spoken in favour of the new text.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "word");
	}

	public boolean isSpeaking() {
		return tts.isSpeaking();
	}

	public void stop() {
		pending = null;
		tts.stop();
	}

	public void release() {
		stop();
		tts.shutdown();
		onRelease.run();
	}
}
