/*
 * Groups top-level helpers that Java callers reach as static methods of GeneralUtils. They cover
 * color and alpha arithmetic, building and checking an AccessToken, pairing the features of two
 * sequences by the distance between their shape midpoints, matching a view tree against a path of
 * patterns, edge-effect calls split by API level, and reading a metadata block from a mapped font
 * file. selectBestPath ranks every candidate with shapeDistance. findMatchingViews walks only the
 * children that getVisibleChildren returns, so its indices count visible views only. The one piece
 * of reused storage is the three-element array that isColorLight fetches from l0.a_2.a and
 * overwrites on each call.
 */
@file:JvmName("GeneralUtils")
package app.support

import a8.t1_2
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import com.facebook.AccessToken
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern
import m3.x0_2
import org.json.JSONArray
import org.json.JSONObject

/**
 * The color's own alpha is scaled by alpha/255 using integer division, then passed with the color
 * to l0.a_2.e. For example, a color alpha of 200 with alpha 128 gives 25600 / 255 = 100; alpha 255
 * keeps the color's alpha and 0 gives 0.
 */
fun withAlpha(color: Int, alpha: Int): Int =
    l0.a_2.e(
        color,
        (Color.alpha(color) * alpha) / 255,
    )

/**
 * The keys version, token, expires_at, permissions, declined_permissions, last_refresh, source,
 * application_id and user_id are required, and a missing one makes the org.json getter throw
 * JSONException. All times are read as milliseconds, since Date(long) takes milliseconds.
 */
fun accessTokenFromJson(object_: JSONObject): AccessToken {
    val version = object_.getInt("version")

    // Only versions up to 1 are accepted; a newer one is rejected before any other key is read.
    if (version > 1) {
        throw s2.m_2("Unknown AccessToken serialization format.")
    }

    val token: String = object_.getString("token")
    val expiresAt = object_.getLong("expires_at")
    val permissionsArray: JSONArray = object_.getJSONArray("permissions")
    val declinedPermissionsArray: JSONArray = object_.getJSONArray("declined_permissions")
    val expiredPermissionsArray: JSONArray? =
        object_.optJSONArray("expired_permissions")
    val lastRefresh = object_.getLong("last_refresh")

    val source: s2.f_2 = s2.f_2.valueOf(object_.getString("source"))
    val applicationId: String = object_.getString("application_id")
    val userId: String = object_.getString("user_id")
    // A missing value defaults to 0, which becomes Date(0), the epoch, in the returned token.
    val dataAccessExpirationTime = object_.optLong("data_access_expiration_time", 0)
    // Stays null when graph_domain is absent.
    val graphDomain = object_.optString("graph_domain", null)

    val permissions: List<String?> = x0_2.C(permissionsArray)
    val declinedPermissions: List<String?> = x0_2.C(declinedPermissionsArray)
    // An absent expired_permissions array becomes an empty list rather than null.
    val expiredPermissions: List<String?> =
        if (expiredPermissionsArray == null) {
            ArrayList()
        } else {
            x0_2.C(expiredPermissionsArray)
        }

    return AccessToken(
        token,
        applicationId,
        userId,
        permissions,
        declinedPermissions,
        expiredPermissions,
        source,
        Date(expiresAt),
        Date(lastRefresh),
        Date(dataAccessExpirationTime),
        graphDomain,
    )
}

// For each feature of f1, picks the closest following feature of f2 (wrapping around).
fun selectBestPath(
    f1: pb.c_2,
    f2: pb.c_2,
): ArrayList<p1.l_2> {
    // This is the index of the f2 feature whose shape lies closest to f1's first feature, and it
    // anchors the whole walk. minBy throws NoSuchElementException when f2.size is 0.
    val startMap =
        (0..f2.size - 1).minBy { jj ->
            shapeDistance(
                (f1.get(0) as p1.l_2).b,
                (f2.get(jj) as p1.l_2).b,
            )
        }

    val firstStrokeSize = f1.b()
    val secondStrokeSize = f2.b()

    // The anchor match is handed to ob.k_2.J, and each later match is appended after it in f1
    // order.
    val endMap =
        ob.k_2.J(
            f2.get(startMap) as p1.l_2,
        )

    // minIndex is kept unreduced and may exceed secondStrokeSize; it is reduced modulo the size
    // only when an element is fetched.
    var minIndex: Int = startMap
    for (i in 1 until firstStrokeSize) {
        val start = minIndex + 1
        // The search window runs from just past the last match up to startMap minus the number of
        // f1 features still to place. It wraps past the end by adding secondStrokeSize, so later
        // features keep slots before the walk returns to the anchor. Example with 3 f1 features, 5
        // f2 features and startMap 2: at i=1, end is 0, so the range is 3..5 (indices 3, 4, 0). If
        // 4 wins, then at i=2 end is 1 and the range 5..6 covers indices 0 and 1.
        val end = (startMap - (firstStrokeSize - i))
        val newEnd = if (end <= minIndex) secondStrokeSize + end else end
        minIndex =
            (start..newEnd).minBy { jj ->
                shapeDistance(
                    (f1.get(i) as p1.l_2).b,
                    (f2.get(jj % secondStrokeSize) as p1.l_2).b,
                )
            }
        endMap.add(f2.get(minIndex % secondStrokeSize) as p1.l_2)
    }
    return endMap
}

/**
 * Returns the squared distance between the midpoints of the two paths. Each midpoint averages
 * coordinates taken from ob.j_2.Q and ob.j_2.V of its path. No square root is taken, which keeps
 * the same ordering for minBy; midpoints (0,0) and (3,4) give 25.
 */
fun shapeDistance(
    f1: p1.g,
    f2: p1.g,
): Float {
    val path1 = f1.a
    val path2 = f2.a
    // Two p1.e_2 shapes whose d values differ get Float.MAX_VALUE, so minBy picks such a pair only
    // when nothing is nearer.
    if (f1 is p1.e_2 && f2 is p1.e_2 && f1.d != f2.d) {
        return Float.MAX_VALUE
    }
    val p1x = (ob.j_2.Q(path1) as p1.c_2).a[0]
    val p1xMax = (ob.j_2.V(path1) as p1.c_2).a()
    val p1y = (ob.j_2.Q(path1) as p1.c_2).a[1]
    val p1yMax = (ob.j_2.V(path1) as p1.c_2).b()

    val cen1X = (p1x + p1xMax) / 2.0f
    val cen1Y = (p1y + p1yMax) / 2.0f

    val p2x = (ob.j_2.Q(path2) as p1.c_2).a[0]
    val p2xMax = (ob.j_2.V(path2) as p1.c_2).a()
    val p2y = (ob.j_2.Q(path2) as p1.c_2).a[1]
    val p2yMax = (ob.j_2.V(path2) as p1.c_2).b()

    val cen2X = (p2x + p2xMax) / 2.0f
    val cen2Y = (p2y + p2yMax) / 2.0f

    val distX = cen1X - cen2X
    val distY = cen1Y - cen2Y

    return distX * distX + distY * distY
}

/**
 * Starting at view, this collects every view that matches path from level onward, each with a
 * dotted name; a null view yields an empty list. Once all levels have matched, the matching view
 * and all its visible descendants are added, because the deeper calls run with level >= path.size.
 */
fun findMatchingViews(
    view: View?,
    path: List<x2.c_2>,
    level: Int,
    index: Int,
    mapKey: String,
): ArrayList<w2.e_2> {
    // Each level adds one name segment: mapKey "root" with index 0 gives "root.0", and that view's
    // third visible child becomes "root.0.2".
    val thisName = "$mapKey.$index"
    val result: ArrayList<w2.e_2> = ArrayList()
    if (view == null) {
        return result
    }

    if (level >= path.size) {
        result.add(w2.e_2(view, thisName))
    } else {
        val pattern = path[level]
        val className = pattern.a
        // ".." moves to the parent and tries the next level on all of the parent's visible
        // children, this view included, using each child's index among them. This view's own
        // children are not searched in that case.
        if (className == "..") {
            val parent = view.parent
            if (parent is ViewGroup) {
                for ((i, sibling) in getVisibleChildren(parent).withIndex()) {
                    result.addAll(
                        findMatchingViews(
                            sibling,
                            path,
                            level + 1,
                            i,
                            thisName,
                        ),
                    )
                }
            }
            return result
        }

        // "." adds this view at once and stops, without checking later levels or children.
        if (className == ".") {
            result.add(w2.e_2(view, thisName))
            return result
        }

        val patternIndex = pattern.b
        val flags = pattern.h

        // An index of -1 accepts any position. Otherwise, the view's position among its parent's
        // visible children must equal the index.
        if (patternIndex != -1 && index != patternIndex) {
            return result
        }

        // Class names must match exactly, with one exception. A pattern containing "android." also
        // accepts any view whose simple class name equals the pattern's last dotted segment; for
        // example, "android.widget.TextView" accepts any class whose simple name is TextView.
        if (view::class.java.canonicalName != className) {
            val regex = Pattern.compile(".*android\\..*")
            val isAndroidClass = regex.matcher(className).matches()

            if (!isAndroidClass) {
                return result
            }
            val classNameSegments = pattern.a.split(".").toTypedArray()
            if (classNameSegments.isEmpty()) {
                return result
            }
            if (view::class.java.simpleName != classNameSegments[classNameSegments.size - 1]) {
                return result
            }
        }

        // The flag bits choose which extra checks run: 0x1 id, 0x2 text, 0x8 content description,
        // 0x10 hint and 0x4 tag. Each value matches if it equals either the raw view value or that
        // value after x0_2.K and then x0_2.e.
        val hasId = (flags and 0x1) > 0
        if (hasId && pattern.c != view.id) {
            return result
        }

        val hasText = (flags and 0x2) > 0
        if (hasText) {
            val text = pattern.d
            val viewText = x2.e_2.i(view)
            val viewTextTrim = x0_2.e(x0_2.K(viewText))

            if (text != viewText && text != viewTextTrim) {
                return result
            }
        }

        val hasDesc = (flags and 0x8) > 0
        if (hasDesc) {
            val desc = pattern.f
            // A null description is compared as an empty string, and the tag check below does the
            // same.
            val viewDesc = view.contentDescription?.toString() ?: ""
            val viewDescTrim = x0_2.e(x0_2.K(viewDesc))

            if (desc != viewDesc && desc != viewDescTrim) {
                return result
            }
        }

        val hasHint = (flags and 0x10) > 0
        if (hasHint) {
            val hint = pattern.g
            val viewHint = x2.e_2.g(view)
            val viewHintTrim = x0_2.e(x0_2.K(viewHint))

            if (hint != viewHint && hint != viewHintTrim) {
                return result
            }
        }

        val hasTag = (flags and 0x4) > 0
        if (hasTag) {
            val tag = pattern.e
            val viewTag: String = view.tag?.toString() ?: ""
            val viewTagTrim: String? = x0_2.e(x0_2.K(viewTag))

            if (tag != viewTag && tag != viewTagTrim) {
                return result
            }
        }

        // A view that matches an intermediate level is not added itself, but its children are
        // still tried against the next level.
        if (level == path.size - 1) {
            result.add(w2.e_2(view, thisName))
        }
    }
    // Every failed check above has already returned, so a view that does not match prunes its
    // whole subtree.
    if (view is ViewGroup) {
        for ((i, child) in getVisibleChildren(view).withIndex()) {
            result.addAll(
                findMatchingViews(
                    child,
                    path,
                    level + 1,
                    i,
                    thisName,
                ),
            )
        }
    }
    return result
}

/**
 * Only children whose visibility is VISIBLE are kept, in child order, so INVISIBLE and GONE
 * children are skipped. The positions in this list are the indices that findMatchingViews checks.
 */
fun getVisibleChildren(group: ViewGroup): ArrayList<View> {
    val children: ArrayList<View> = ArrayList<View>()
    for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        if (child.visibility == View.VISIBLE) {
            children.add(child)
        }
    }
    return children
}

fun resolveThemeColor(
    attrId: Int,
    defaultValue: Int,
    context: Context,
): Int {
    // A non-zero resourceId is resolved through j0.b_2.a, otherwise the raw data is used. A null
    // result from t1_2.r yields defaultValue.
    val value = t1_2.r(context, attrId)
    return (
        value?.let { res ->
            if (res.resourceId != 0) {
                j0.b_2.a(context, res.resourceId)
            } else {
                res.data
            }
        }
    ) ?: defaultValue
}

fun resolveViewThemeColor(
    view: View,
    attrId: Int,
): Int {
    val context = view.context
    // This passes the view's canonical class name to t1_2.u. Unlike resolveThemeColor, it has no
    // default, because the lookup result is used without a null check.
    val value = t1_2.u(view.context, view.javaClass.canonicalName, attrId)

    return if (value.resourceId != 0) {
        j0.b_2.a(context, value.resourceId)
    } else {
        value.data
    }
}

fun getCurrentAccessToken(): AccessToken? = s2.e_2.f.g().c

@Suppress("Deprecation")
fun getEdgeEffectDistance(effect: EdgeEffect): Float {
    // Below API 31 (S), no distance is read and 0 is returned.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        y0.f_2.b(effect)
    } else {
        0f
    }
}

fun sc.a_2.ensureWrapped(): sc.a_2 {
    // Returns the receiver unchanged when d().c() is true, and otherwise wraps it in wc.j_2.
    return if (d().c()) this else wc.j_2(this)
}

// Converts the color to CIE XYZ and treats it as light when its relative luminance exceeds 0.5.
fun isColorLight(color: Int): Boolean {
    // Color.TRANSPARENT is 0, so only fully transparent black returns early; in every other case
    // alpha is ignored.
    if (color == Color.TRANSPARENT) {
        return false
    }

    val threadLocalTemporaryXyz = l0.a_2.a
    // The array from l0.a_2.a is reused across calls. When its get returns null, a new
    // three-element array is created and set.
    var temporaryXyz = threadLocalTemporaryXyz.get() as DoubleArray?
    if (temporaryXyz == null) {
        temporaryXyz = DoubleArray(3)
        threadLocalTemporaryXyz.set(temporaryXyz)
    }

    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    if (temporaryXyz.size != 3) {
        throw IllegalArgumentException("outXyz must have a length of 3.")
    }

    // Linearize the sRGB components
    var sr = red / 255.0
    // Values below 0.04045 are scaled linearly, and the rest go through the power curve.
    sr = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
    var sg = green / 255.0
    sg = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
    var sb = blue / 255.0
    sb = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)

    temporaryXyz[0] = (sr * 0.4124 + sg * 0.3576 + sb * 0.1805) * 100.0
    temporaryXyz[1] = (sr * 0.2126 + sg * 0.7152 + sb * 0.0722) * 100.0
    temporaryXyz[2] = (sr * 0.0193 + sg * 0.1192 + sb * 0.9505) * 100.0

    // Y is relative luminance times 100. White gives 1.0 and returns true, while gray 128
    // linearizes to about 0.216 per channel, giving a luminance near 0.216 and false.
    val luminance = temporaryXyz[1] / 100

    return luminance > 0.5
}

fun hasValidAccessToken(): Boolean {
    val token = s2.e_2.f.g().c
    // Date.after is strict, so a token whose a field equals the current time still counts as
    // valid; a missing token gives false.
    return token != null && !Date().after(token.a)
}

fun withScaledAlpha(
    color: Int,
    fraction: Float,
    defaultColor: Int,
): Int {
    // The fallback is defaultColor with its alpha scaled by fraction and rounded: alpha 255 with
    // fraction 0.5 gives round(127.5) = 128. The fallback and color then go to l0.a_2.c.
    val fallback = l0.a_2.e(defaultColor, Math.round(Color.alpha(defaultColor) * fraction))
    return l0.a_2.c(fallback, color)
}

fun onPullDistance(
    effect: EdgeEffect,
    deltaDistance: Float,
    displacement: Float,
): Float {
    // From API 31 on, the result of y0.f_2.c is returned. Older versions call y0.e_2.a and return
    // deltaDistance unchanged.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        y0.f_2.c(effect, deltaDistance, displacement)
    } else {
        y0.e_2.a(effect, deltaDistance, displacement)
        deltaDistance
    }
}

@Throws(IOException::class)
fun readFontMetadata(buffer: MappedByteBuffer): l1.b_2 {
    // Working on a duplicate leaves the caller's position and byte order untouched. The duplicate
    // shares the content and becomes the returned object's buffer.
    val buf = buffer.duplicate()

    buf.order(ByteOrder.BIG_ENDIAN)

    // Skip font header.
    buf.position(buf.position() + 4)
    // The count is read as unsigned, and a count above 100 is treated as unreadable.
    val tableCount = buf.short.toInt() and 0xffff

    if (tableCount > 100) {
        throw IOException("Cannot read metadata.")
    }

    // Skipping 3 shorts
    buf.position(buf.position() + 2 * 3)

    // Despite its name, this ends up holding the matching table's offset from the start of the
    // file; -1 means no table matched.
    var dataSize = -1L
    // Look for meta metaTableTag, if present
    for (i in 0 until tableCount) {
        // Each table record is 16 bytes: tag, checksum, offset and length.
        val tag = buf.int

        // skip checksum
        buf.position(buf.position() + 4)
        val offset = buf.int.toLong() and 0xffffffffL
        // skip length
        buf.position(buf.position() + 4)

        if (1835365473 == tag) {
            dataSize = offset
            break
        }
    }

    if (dataSize == -1L) {
        throw IOException("Cannot read metadata.")
    }

    // This moves to the absolute position dataSize.
    buf.position(buf.position() + (dataSize - buf.position()).toInt())

    // Skipping 12 bytes to read number of children.
    buf.position(buf.position() + 3 * 4)
    val numberOfChildren = buf.int.toLong() and 0xffffffffL

    // Each child record is 12 bytes: tag, start relative to the table offset, and length. The
    // first child with either accepted tag is read and the rest are ignored.
    for (i in 0 until numberOfChildren) {
        val childTag: Int = buf.int
        val childStart = buf.int.toLong() and 0xffffffffL
        // skipping the data length field
        buf.int

        if (1164798569 == childTag || 1701669481 == childTag) {
            buf.position((dataSize + childStart).toInt())
            val fontMetadata = l1.b_2()
            // The metadata itself is stored little-endian
            buf.order(ByteOrder.LITTLE_ENDIAN)
            // The root lies at the current position plus the int stored there, and the vtable lies
            // at the root minus the int stored at the root. With a table at 1000 and childStart
            // 24, reading 16 at 1024 puts the root at 1040; reading 8 there puts the vtable at
            // 1032, and field c is the short at that offset.
            val rootOffset = buf.position() + buf.getInt(buf.position())
            fontMetadata.d_2 = buf
            fontMetadata.a = rootOffset
            val vtableStart = rootOffset - buf.getInt(rootOffset)
            fontMetadata.b = vtableStart
            fontMetadata.c = (fontMetadata.d_2 as ByteBuffer).getShort(vtableStart).toInt()
            return fontMetadata
        }
    }
    // Reached when no child carries an accepted tag.
    throw IOException("Cannot read metadata.")
}

fun setDrawableTint(
    drawable: Drawable,
    color: Int,
) {
    m0.a_2.g(drawable, color)
}

fun mixHashCode(hashCode: Int): Int {
    // Multiplies by one constant, rotates left 15 bits, then multiplies by another. Int
    // multiplication wraps, and 0 always maps to 0.
    return Integer.rotateLeft(hashCode * -0x3361d2af, 15) * 0x1b873593
}

fun unwrapDrawable(drawable: Drawable): Drawable? {
    // An m0.g is cast to m0.h_2, which throws ClassCastException if it is not one, and its inner
    // drawable is returned.
    if (drawable is m0.g) {
        return (drawable as m0.h_2).drawable
    } else {
        // Any drawable that is not an m0.g is returned as given.
        return drawable
    }
}

/** The executor background SDK requests run on. */
fun getDefault(): java.util.concurrent.Executor = android.os.AsyncTask.THREAD_POOL_EXECUTOR
