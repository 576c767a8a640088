package app.dialogs;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Text to speech for one screen: speaks a word's text; text asked for before the engine is ready
 * is spoken once it is.
 */
public final class Speaker implements TextToSpeech.OnInitListener {
	public final Context context;
	private final TextToSpeech tts;
	private boolean ready;
	private String pending;

	public Speaker(Context context) {
		this.context = context;
		this.tts = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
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
	}
}
