package app.model;

/** A link between two synced rows; the sync sends it after the others. */
public class Link extends Dictionary2 {
}
