/*
 * MultiTaskHandler implements several callback interfaces in one class, and the type set at
 * construction affects only c and f. c builds components from a container: type 13 assembles a
 * w8.b_2 around a lazily created shared w8.c_2, while 17 and every other type delegate to
 * FirebaseSessionsRegistrar. f, when enabled is true, switches on one feature group by setting
 * static flags or starting work. The remaining callbacks act the same for every type: apply
 * encodes session details to bytes, d logs a settings fetch error, and i logs and cleans up after
 * a report enqueue task.
 */
package app.support

import android.util.Log
import app.tasks.e0_2
import com.facebook.login.widget.LoginButton
import com.google.android.gms.tasks.Task
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.io.File
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import m3.o0
import m3.x0_2
import m3.y_2
import org.json.JSONException
import app.model.a0_2
import app.model.z
import y8.j0_2
import y8.k0_2

/**
 * Type is the only state held. The same instance serves whichever callback interface the caller
 * treats it as.
 */
class MultiTaskHandler(val type: Int) : m3.o_2, s5.d, q8.a_2, androidx.activity.result.b_2, r7.e_2, s5.a_2,
    b4.d {
    /**
     * extra is accepted but dropped; only type is kept.
     */
    constructor(type: Int, extra: Any?) : this(type)

    override fun a(value: Any?) {
        val sharedPreferences = value as s2.h_2
        val buttonValue = LoginButton.w
    }

    /**
     * Casts value to j0_2, turns it into a String through k0_2.b.f, and returns its bytes in the
     * charset gc.a_2.a. The log line names SESSION_START whatever the details contain.
     */
    override fun apply(value: Any?): Any {
        val sessionDetails = value as j0_2
        val result = k0_2.b.f(sessionDetails)
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
        return result.toByteArray(gc.a_2.a)
    }

    /**
     * Any type other than 13 or 17 falls through to FirebaseSessionsRegistrar.a, so unknown types
     * do not fail here.
     */
    override fun c(container: e0_2): Any? {
        when (type) {
            13 -> {
                // The w8.a_2 component is fetched from the container on every call, while the
                // w8.c_2 instance is shared across calls.
                val packageManagerWrapper = container.n(w8.a_2::class.java)
                // Lazily created shared instance, guarded by double-checked locking
                val instance =
                    w8.c_2.c ?: synchronized(w8.c_2::class.java) {
                        w8.c_2.c ?: w8.c_2(0).also { w8.c_2.c = it }
                    }
                return w8.b_2(packageManagerWrapper, instance)
            }

            17 -> return FirebaseSessionsRegistrar.b(container)

            else -> return FirebaseSessionsRegistrar.a(container)
        }
    }

    override fun d(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }

    override fun e(value: q8.b_2) {
        value.get()!!
        throw ClassCastException()
    }

    /**
     * Every branch does nothing when enabled is false. Most branches first ask r3.a_2.b about
     * their class and skip when it returns true, and they pass any Throwable to r3.a_2.a with that
     * class instead of throwing. Branch 3 catches only JSONException, and branch 5 has neither
     * guard nor catch.
     */
    override fun f(enabled: Boolean) {
        when (type) {
            0 -> {
                if (!enabled) {
                    return
                }
                val instance = e3.b_2.a
                if (!r3.a_2.b(e3.b_2::class.java)) {
                    try {
                        val manager = e3.b_2.a
                        // A second guard is checked on the instance. A failure while loading
                        // settings is reported against the instance rather than the class, so the
                        // flag check after it still runs.
                        if (!r3.a_2.b(manager)) {
                            try {
                                val settings = y_2.k(s2.q_2.b(), false)
                                // When the settings, or the set derived from their q field, is
                                // null, e3.b_2.c keeps any earlier value.
                                if (settings != null) {
                                    val set = x0_2.f(settings.q)
                                    if (set != null) {
                                        e3.b_2.c = set
                                    }
                                }
                            } catch (e: Throwable) {
                                r3.a_2.a(e, manager)
                            }
                        }
                        val current: HashSet<*>? = e3.b_2.c
                        // b is only ever set true here; an empty or null set leaves it as it was.
                        if (current != null && !current.isEmpty()) {
                            e3.b_2.b = true
                        }
                    } catch (e: Throwable) {
                        r3.a_2.a(e, e3.b_2::class.java)
                    }
                }
            }

            1 ->
                if (enabled) {
                    val instance = e3.g.a
                    if (!r3.a_2.b(e3.g::class.java)) {
                        try {
                            e3.g.a.a()
                            // e3.g.b is only raised here and never cleared. By contrast, the next
                            // branch sets e3.h_2.b false when both of its collections are empty.
                            if (!e3.g.c.isEmpty()) {
                                e3.g.b = true
                            }
                        } catch (e: Throwable) {
                            r3.a_2.a(e, e3.g::class.java)
                        }
                    }
                }
            2 ->
                if (enabled) {
                    val instance = e3.h_2.a
                    if (!r3.a_2.b(e3.h_2::class.java)) {
                        try {
                            e3.h_2.a.a()
                            if (e3.h_2.c.isEmpty() && e3.h_2.d.isEmpty()) {
                                e3.h_2.b = false
                            } else {
                                e3.h_2.b = true
                            }
                        } catch (e: Throwable) {
                            r3.a_2.a(e, e3.h_2::class.java)
                        }
                    }
                }
            3 ->
                if (enabled) {
                    val behavior = a0_2.APP_EVENTS

                    try {
                        val callback = v2.b_2(0)
                        // The request targets s2.q_2.b() followed by /cloudbridge_settings, e.g.
                        // "abc/cloudbridge_settings" for "abc", using GET with v2.b_2(0) as its
                        // callback. It is logged before request.d() is called.
                        val request =
                            s2.v_2(
                                null,
                                s2.q_2.b() + "/cloudbridge_settings",
                                null,
                                z.GET,
                                callback,
                            )

                        val logger = o0.c
                        t7.b_2.t(behavior, "v2.c", " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                        request.d()
                    } catch (e: JSONException) {
                        val logger = o0.c
                        t7.b_2.t(
                            behavior,
                            "v2.c",
                            " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                            w2.i_2.q(e),
                        )
                    }
                }
            4 ->
                if (enabled) {
                    val instance = a3.e_2.a
                    if (!r3.a_2.b(a3.e_2::class.java)) {
                        try {
                            // c is set true before d and e are built, so it stays true if z2.a_2
                            // or the later lookups throw.
                            a3.e_2.c = true
                            a3.e_2.d = z2.a_2(s2.q_2.a())
                            a3.e_2.e =
                                "https://www." + s2.q_2.r + "/privacy_sandbox/mobile/register/trigger"
                        } catch (e: Throwable) {
                            r3.a_2.a(e, a3.e_2::class.java)
                        }
                    }
                }
            // Called directly with no guard or catch, so its exceptions reach the caller.
            5 -> if (enabled) b3.b_2.a()
            6 ->
                if (enabled) {
                    val flag: AtomicBoolean = c3.a_2.a
                    if (!r3.a_2.b(c3.a_2::class.java)) {
                        try {
                            c3.a_2.a.set(true)
                        } catch (e: Throwable) {
                            r3.a_2.a(e, c3.a_2::class.java)
                        }
                    }
                }
            7 ->
                if (enabled) {
                    val instance = i3.b_2.a
                    if (!r3.a_2.b(i3.b_2::class.java)) {
                        try {
                            // The flag is raised before i3.b_2.a.b() runs, so it stays set if that
                            // call throws.
                            i3.b_2.b = true
                            i3.b_2.a.b()
                        } catch (e: Throwable) {
                            r3.a_2.a(e, i3.b_2::class.java)
                        }
                    }
                }
            8 ->
                if (enabled) {
                    val instance = g3.d.a
                    if (!r3.a_2.b(g3.d::class.java)) {
                        try {
                            val task = d3.c_2(4)
                            try {
                                // Any Exception from execute, such as a rejected task, is dropped
                                // without reporting; only a failure building d3.c_2(4) reaches
                                // r3.a_2.a.
                                s2.q_2.d().execute(task)
                            } catch (ignored: Exception) {
                            }
                        } catch (e: Throwable) {
                            r3.a_2.a(e, g3.d::class.java)
                        }
                    }
                }
            else ->
                if (enabled) {
                    val instance = y2.b_2.a
                    if (!r3.a_2.b(y2.b_2::class.java)) {
                        try {
                            // As in branch 7, the flag is set before the call, so it survives a
                            // failure there.
                            y2.b_2.b = true
                            y2.b_2.a.a()
                        } catch (e: Throwable) {
                            r3.a_2.a(e, y2.b_2::class.java)
                        }
                    }
                }
        }
    }

    /**
     * Returns true whenever the enqueue task succeeded, even if the report file could not be
     * deleted, since the deletion outcome is only logged. A failed task logs its exception and
     * returns false.
     */
    override fun i(task: Task<*>): Any {
        val success: Boolean =
            if (task.isSuccessful()) {
                // The result is cast to x7.a_2; report.b is logged, and report.c is the file that
                // gets deleted.
                val report = task.getResult() as x7.a_2
                u7.b_2.a.b("Crashlytics report successfully enqueued to DataTransport: " + report.b)
                val reportFile: File = report.c
                if (reportFile.delete()) {
                    u7.b_2.a.b("Deleted report file: " + reportFile.path)
                } else {
                    u7.b_2.a.f("Crashlytics could not delete report file: " + reportFile.path, null)
                }
                true
            } else {
                Log.w(
                    "FirebaseCrashlytics",
                    "Crashlytics report could not be enqueued to DataTransport",
                    task.getException(),
                )
                false
            }
        return success
    }
}
