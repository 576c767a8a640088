/*
 * Enum of drop reasons. Ordinals follow declaration order, so reordering the constants changes
 * them.
 */
package h4;

/**
 * The app's reasons an event is dropped, moved into this package by the shrinker.
 */
public enum c_2 {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
}
