/*
 * Both collaborators are fixed at construction. instance is a static field that stays null until
 * some caller assigns it, so readers must check for null.
 */
package sdk;

import broadcast.BroadcastManager;

/**
 * The app's one store of the current login session: it tells the app's broadcast manager of changes and makes
 * sessions with its factory.
 */
public final class SessionStore {
    public static SessionStore instance;
    public final BroadcastManager broadcasts;
    public final SessionFactory factory;

    public SessionStore(BroadcastManager broadcasts, SessionFactory factory) {
        this.broadcasts = broadcasts;
        this.factory = factory;
    }
}
