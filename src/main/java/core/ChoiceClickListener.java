/*
 * Holds a test session's dictionaryIndex, dictionary and callback. checkAnswer speaks text with
 * word through the speaker that callback.context gives for callback.screen, so callback must be
 * set before it is called.
 */
package core;

import app.model.Dictionary;

/**
 * ATrain5_1's test session: the test type (dictionaryIndex), its dictionary and the voice callback.
 */
public final class ChoiceClickListener {
    public static final Object Companion = new Object();

    public int dictionaryIndex;
    public Dictionary dictionary;
    public ChoiceCallback callback;

    /** Speaks the text of the card's word through the screen's speaker. */
    public void checkAnswer(String text, app.model.Word word, app.db.DatabaseManager db) {
        callback.context.getSpeaker(callback.screen).speak(text, word);
    }
}
