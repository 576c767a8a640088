/*
 * Two mutable view tag keys, both starting at -1, the off value.
 */
package app.tasks;

/**
 * Tag keys for stamping views: timeTagKey gets the stamp time, clearTagKey is cleared; -1 turns a step off.
 */
public class ViewTagStamper {
    public int timeTagKey = -1;
    public int clearTagKey = -1;
}
