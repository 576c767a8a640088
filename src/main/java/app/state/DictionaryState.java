/*
 * A plain holder of three typed tags plus first and last tags typed as Object, all starting null.
 */
package app.state;

import app.model.Tag;

/** The tags given to the words of an imported word set: by the part of the card they came from. */
public final class DictionaryState {
    public Tag hTag;
    public Tag bkTag;
    public Tag sTag;
    public Object firstTag;
    public Object lastTag;
}
