/*
 * find looks up the shared static map by exact id and returns null when that id was never stored;
 * as a HashMap key, null is allowed.
 */
package settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The login settings fetched for each application id.
 */
public final class SessionRepo {
    public static final Map<String, SessionRepo> fetched = new HashMap<>();
    public final SessionInfo session;

    public SessionRepo(SessionInfo session) {
        this.session = session;
    }

    public static SessionRepo find(String applicationId) {
        return fetched.get(applicationId);
    }
}
