package androidx.appcompat.widget;

/**
 * The settings a service client is made with, moved into this package by the shrinker. The app set client takes
 * them and hands them to its base unread, so they carry nothing here.
 */
public final class w_2 {
}
