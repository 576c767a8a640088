package toggle;

/**
 * A listener type the app's dispatchers stand for; callers only pass it along.
 */
public interface ToggleListener {
}
