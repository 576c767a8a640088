/*
 * Exposes segment creation as a two-argument function reference named createSegment on Semaphores,
 * so callers expecting a Function2 can create SemaphoreSegment instances.
 */
package app.semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

class SemaphoreSegmentCreatorAlt(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Long, SemaphoreSegment?, Any?> {
    /**
     * Every call builds a fresh segment for index n, linked to prev, which may be null.
     */
    override fun invoke(n: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(n, prev, 0)
    }

    companion object {
        @JvmField
        val createSegmentRef = SemaphoreSegmentCreatorAlt(2, Semaphores::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
