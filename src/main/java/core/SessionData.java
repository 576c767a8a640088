package core;

/**
 * The word editor's per-session holder, created on first use by AWordEdit.getSessionData(); no
 * caller stores anything in it.
 */
public final class SessionData {
}
