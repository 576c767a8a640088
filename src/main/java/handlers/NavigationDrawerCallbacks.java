package handlers;

/**
 * Marks the activity that hosts the navigation drawer fragment (AMain).
 */
public interface NavigationDrawerCallbacks {
}
