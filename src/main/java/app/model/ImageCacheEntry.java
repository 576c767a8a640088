/*
 * All fields are boxed types or arrays and stay null until set.
 */
package app.model;

/** An image kept for a word while it is added: the image row id, its state and the bytes. */
public class ImageCacheEntry {
    public Long imageId;
    public Integer status;
    public byte[] image;
    public byte[] thumb;
}
