/*
 * A mutable list of TagsClickListener whose add, removeAt, get, set, clear and size go straight to
 * the backing items list, while contains, indexOf, lastIndexOf and remove use
 * AbstractMutableList's implementations, which reach items through get and size. Each instance
 * gets its own id string from a counter shared by all instances.
 */
package app.model

import android.os.Handler
import app.tags.TagsClickListener
import java.util.concurrent.atomic.AtomicInteger

class ElementList(list: List<TagsClickListener>) :
    AbstractMutableList<TagsClickListener>() {

    companion object {
        /**
         * Shared by every instance and incremented atomically, so concurrent constructions still
         * get distinct ids; the first instance gets "1".
         */
        @JvmField val idCounter = AtomicInteger()
    }

    /**
     * Copied from the constructor argument, so later changes to the caller's list do not show up
     * here.
     */
    val items: ArrayList<TagsClickListener> = ArrayList(list)

    var handler: Handler? = null

    val history = ArrayList<TagsClickListener>()

    val id: String = idCounter.incrementAndGet().toString()

    constructor(vararg elements: TagsClickListener) : this(listOf(*elements))

    override fun add(index: Int, element: TagsClickListener) = items.add(index, element)

    override fun add(element: TagsClickListener) = items.add(element)

    override fun removeAt(index: Int) = items.removeAt(index)

    override fun get(index: Int) = items[index]

    override val size: Int
        get() = items.size

    override fun set(index: Int, element: TagsClickListener) = items.set(index, element)

    override fun clear() = items.clear()

    /**
     * The inherited versions walk the list through get and size and compare elements with equals.
     */
    override fun contains(element: TagsClickListener): Boolean = super.contains(element)

    override fun indexOf(element: TagsClickListener): Int = super.indexOf(element)

    override fun lastIndexOf(element: TagsClickListener): Int = super.lastIndexOf(element)

    override fun remove(element: TagsClickListener): Boolean = super.remove(element)

}
