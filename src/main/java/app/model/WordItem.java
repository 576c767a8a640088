/*
 * Plain pair that the constructor sets once; both fields stay public and may be changed
 * afterwards.
 */
package app.model;

/** One translation of a word while it is edited: its text and its kind (1 is an addition). */
public class WordItem {
    public int type;
    public String text;

    public WordItem(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
