/*
 * Implements several callback interfaces in one class, whose first and second fields are cast
 * differently by each method; kind picks a branch only in c and execute. The methods show restore
 * error messages, create traced or versioned components, hand a file to a waiting object, fan an
 * event out to two handlers, schedule a one-time update, load events with their metadata from
 * SQLite, and delete or count events.
 */
package database

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Trace
import app.dialogs.AppContext
import app.tasks.e0_2
import com.torrefen.R
import d4.s_2
import f3.l_2
import java.io.File
import l4.h_2
import l4.i_2
import l4.j_2
import m3.v_2
import m4.b_2
import r7.e_2
import s2.d0_2
import s2.q_2
import app.support.u_2
import w2.d
import app.callbacks.ActionCallback

class MultiTaskRunner(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : e_2, ActionCallback, l_2, b_2, h_2, q8.a_2 {

    /**
     * Builds the form used by scheduleUpdate, storing appId in first and settings in second, the
     * reverse of the parameter order.
     */
    constructor(settings: v_2?, appId: String?) : this(8, appId, settings)

    override fun showRestoreError(code: Int) {
        val appContext = first as AppContext
        val activity = second as Activity
        val msg =
            if (code == 1038) R.string.this_base_is_only_compatible_with_a_later_version
            else if (code == 1039) R.string.the_database_version_from_the_file_is_not_supported
            else R.string.error_while_restoring_from_backup_file
        appContext.getDialogs().showMessage(activity, msg, null)
    }

    override fun c(container: e0_2): Any? {
        when (kind) {
            0 -> {
                val name = first as String
                val component = second as r7.b_2
                try {
                    // endSection sits in finally, so the section is closed even when creation
                    // throws.
                    Trace.beginSection(name)
                    return component.f.c(container)
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val name = first as String
                // For any kind but 0, the version comes from w8.d.b applied to the container's
                // Context.
                val version = (second as w8.d).b(container.a(Context::class.java))
                return w8.a_2(name, version)
            }
        }
    }

    override fun d(file: File) {
        val slave = first as g3.c_2
        val settings = second as g3.b_2
        // Both values are stored before h runs, so h sees them.
        slave.g = settings
        slave.f = file
        val h = slave.h
        h?.run()
    }

    override fun e(b: q8.b_2) {
        val firstHandler = first as q8.a_2
        val secondHandler = second as q8.a_2
        // First runs before second; if it throws, second is not called.
        firstHandler.e(b)
        secondHandler.e(b)
    }

    fun scheduleUpdate() {
        val settings = second as v_2?
        val appId = first as String?

        if (r3.a_2.b(d::class.java)) {
            return
        }
        try {
            var enabled = false
            val settingEnabled = settings != null && settings.i
            if (!r3.a_2.b(d0_2::class.java)) {
                try {
                    d0_2.a.e()
                    enabled = d0_2.g.a()
                } catch (e: Throwable) {
                    r3.a_2.a(e, d0_2::class.java)
                }
            }
            if (settingEnabled && enabled) {
                val manager = d.a
                if (!r3.a_2.b(manager)) {
                    try {
                        // Runs the task only once per process
                        if (!d.h) {
                            // The flag is set before submitting, so a failing submit is not
                            // retried on later calls.
                            d.h = true
                            q_2.d().execute(u_2(appId, 1))
                        }
                    } catch (e: Throwable) {
                        r3.a_2.a(e, manager)
                    }
                }
            }
        } catch (e: Throwable) {
            r3.a_2.a(e, d::class.java)
        }
    }

    override fun apply(c: Any): Any? {
        val store = first as j_2
        val context = second as e4.j_2
        val db = c as SQLiteDatabase
        val config = store.d

        // With a limit of 10 and 7 events found here, the next priority is asked for 3, and the
        // loop stops once the limit is reached.
        val samples: MutableList<l4.b_2> = store.d(db, context, config.b)

        // Fills the remaining limit with events of the other priorities
        for (type in b4.c_2.values()) {
            if (type != context.c) {
                val remaining = config.b - samples.size
                if (remaining <= 0) {
                    break
                }
                samples.addAll(store.d(db, context.b(type), remaining))
            }
        }

        val metadata = HashMap<Long, MutableSet<i_2>>()
        // Ids 4, 9 and 12 give event_id IN (4,9,12), so all metadata loads in one query.
        val sql = java.lang.StringBuilder("event_id IN (")
        for (i in samples.indices) {
            sql.append(samples[i].a)
            if (i < samples.size - 1) {
                sql.append(',')
            }
        }
        sql.append(')')

        val cursor = db.query("event_metadata", arrayOf("event_id", "name", "value"),
            sql.toString(), null, null, null, null)
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Pairs are grouped per event in a set, so duplicate name and value pairs collapse
                // into one.
                var cur = metadata[eventId]
                if (cur == null) {
                    cur = HashSet()
                    metadata[eventId] = cur
                }
                cur.add(i_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }

        val iterator: MutableListIterator<l4.b_2> = samples.listIterator()
        while (iterator.hasNext()) {
            val ev = iterator.next()
            val eventId = ev.a
            // Events without metadata stay as loaded; the others are replaced in place, keeping
            // list order.
            if (!metadata.containsKey(eventId)) {
                continue
            }
            val builder = ev.c.c()
            for (pair in metadata[eventId]!!) {
                builder.a(pair.a, pair.b)
            }
            iterator.set(l4.b_2(eventId, ev.b, builder.b()))
        }
        return samples
    }

    override fun execute(): Any? {
        when (kind) {
            3 -> {
                val scope = first as s_2
                val ids = second as Iterable<*>

                val db = scope.c as j_2
                val notEmpty = ids.iterator().hasNext()
                // The DELETE runs only when ids has at least one element.
                if (notEmpty) {
                    db.a().compileStatement(
                        "DELETE FROM " + "events" + " WHERE " + "_id" + " in " + j_2.g(ids))
                        .execute()
                }
                return null
            }
            else -> {
                val scope = first as s_2
                val counts = second as HashMap<String, Int>
                for (entry in counts.entries) {
                    val metrics = scope.i as j_2
                    val count = entry.value.toLong()
                    val key = entry.key
                    metrics.e(count, h4.c_2.INVALID_PAYLOD, key)
                }
                return null
            }
        }
    }
}
