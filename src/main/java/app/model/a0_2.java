/*
 * A fixed list of constants with no fields or methods of its own.
 */
package app.model;

/**
 * The app's logging behaviours of the login SDK, moved into this package by the shrinker.
 */
public enum a0_2 {
    REQUESTS, INCLUDE_ACCESS_TOKENS, INCLUDE_RAW_RESPONSES, CACHE, APP_EVENTS, DEVELOPER_ERRORS, GRAPH_API_DEBUG_WARNING, GRAPH_API_DEBUG_INFO
}
