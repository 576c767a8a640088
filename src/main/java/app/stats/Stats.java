package app.stats;

/** The key set of one removal record; its names are hidden in this code (""). */
public final class Stats {
}
