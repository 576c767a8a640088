/*
 * Holds one process-wide atomic flag that starts out false.
 */
package solvalia

import java.util.concurrent.atomic.AtomicBoolean

object SolvaLiaManager {

    @JvmField
    val running = AtomicBoolean(false)
}
