/*
 * getDefault always returns the same instance, created once with the provider, so a change made to
 * it is seen by every caller.
 */
package settings;

/**
 * The login settings of an application; provider gives the default ones.
 */
public class SessionInfo {
    public static final Provider provider = new Provider();

    public static final class Provider {
        private final SessionInfo defaults = new SessionInfo();

        public SessionInfo getDefault() {
            return defaults;
        }
    }
}
