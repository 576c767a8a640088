package androidx.emoji2.text;

/**
 * The callback an upload controller can be started with, moved into this package by the shrinker. DispatchTask
 * takes it and starts the controller without it, so it carries nothing.
 */
public final class n_2 {
}
