package lifecycle;

/**
 * A headless fragment of a screen that keeps callbacks by name for as long as the screen lives.
 */
public interface LifecycleHost {
    Object getCallback(String name, Class<?> type);

    void addCallback(String name, Object callback);
}
