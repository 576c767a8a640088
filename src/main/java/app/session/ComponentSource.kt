/*
 * Exposed to Java as a static field, so every reader gets the same zero-length array.
 */
package app.session

/**
 * The source of the stored session component: its default value is empty.
 */
object ComponentSource {
    @JvmField val defaultValue: ByteArray = ByteArray(0)
}
