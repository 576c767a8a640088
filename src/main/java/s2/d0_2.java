/*
 * Every flag is static and starts false, so c() and g.a() return false until a caller sets them.
 * e() has an empty body, so calling it changes no setting.
 */
package s2;

/**
 * The app's user settings of the login SDK, moved into this package by the shrinker: a the instance (e loads the
 * settings), g whether automatic updates are on, c whether events are logged on their own. The SDK is not connected
 * here, so all stay off.
 */
public final class d0_2 {
    public static final d0_2 a = new d0_2();
    public static final Flag g = new Flag();
    public static boolean autoLogEvents;

    public void e() {
    }

    public static boolean c() {
        return autoLogEvents;
    }

    public static final class Flag {
        public boolean enabled;

        public boolean a() {
            return enabled;
        }
    }
}
