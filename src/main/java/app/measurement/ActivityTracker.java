/*
 * Holds the background flag and one session timer created along with the tracker.
 */
package app.measurement;

/**
 * Follows the app going to the foreground and background, with its session timer.
 */
public final class ActivityTracker extends Component {
    public boolean inBackground;
    public final SessionTimer sessionTimer = new SessionTimer();
}
