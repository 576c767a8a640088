/*
 * Synced image row sent under type "im". The getters return the stored arrays themselves and do
 * not read their argument.
 */
package app.model;

/**
 * An image of a word: the picture and its thumbnail, with the word, dictionary and word package
 * it belongs to.
 */
public class CardImageSource extends Dictionary2 {
    public long wordId;
    public Long dictionaryId;
    public long packageId;
    public long imageName;
    public long createdAt;
    public byte[] image;
    public byte[] thumb;
    public boolean removed;

    public byte[] getImage(Object context) {
        return image;
    }

    public byte[] getThumb(Object context) {
        return thumb;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Sets the picture and its thumbnail; modified marks the row for the next sync. */
    public void setImages(byte[] image, byte[] thumb, boolean modified) {
        // The arrays are kept by reference, so later changes made by the caller show here.
        this.image = image;
        this.thumb = thumb;
        // With modified false, waitSend is left as it was; for example, a row loaded as uploaded
        // stays uploaded.
        if (modified) {
            markModified();
        }
    }
}
