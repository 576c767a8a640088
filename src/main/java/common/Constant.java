package common;

/**
 * Build-wide switches.
 */
public final class Constant {
    /** Screens colour the status bar with their theme. */
    public static final boolean USE_THEME_ON_STATUS_BAR = true;
}
