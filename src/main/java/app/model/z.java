/*
 * Three constants with no fields or methods, one for each request method.
 */
package app.model;

/**
 * The app's HTTP methods of a login SDK request, moved into this package by the shrinker.
 */
public enum z {
    GET, POST, DELETE
}
