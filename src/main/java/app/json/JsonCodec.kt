/*
 * Converts between objects and JSON text, driven by a serializer's descriptor. Decoding reads one
 * value from the whole string, then rejects anything after it except whitespace. Encoding borrows
 * a char array from a shared, synchronized pool, writes the value through a JsonEncoder and
 * returns the text. It calls writer.j() in a finally block whether or not encoding throws.
 */
package app.json

import androidx.appcompat.widget.t_2
import androidx.appcompat.widget.y_2
import app.buffers.CharBufferPool
import app.defaults.JsonDefaults
import app.encoding.JsonEncoder
import app.json.internal.BufferPools
import app.json.internal.CharTokens
import app.json.internal.JsonReader
import app.json.internal.JsonToken
import app.modules.Module
import app.serializer.Decoder
import app.settings.Config
import com.google.android.gms.internal.measurement.n4_2

class JsonCodec {

    fun decodeFrom(deserializer: Decoder, rawText: String): Any? {
        val reader = JsonReader(rawText)

        // Decoding starts in object mode; afterwards the reader's currentPosition marks where the
        // value ended, and the scan below continues from there.
        val result = t_2(this, JsonToken.OBJ, reader, deserializer.descriptor()).n(deserializer)

        // Skip trailing whitespace; token class 10 marks the end of input
        var position = reader.currentPosition
        // tokenClass starts as end of input, so running off the string, or a position of -1,
        // counts as a clean finish.
        var tokenClass: Byte = 10
        while (true) {
            val source = reader.source
            if (position == -1 || position >= source.length) {
                reader.currentPosition = source.length
                break
            }
            val next = position + 1
            val ch = source[position]
            if (ch != ' ' && ch != '\n' && ch != '\r' && ch != '\t') {
                reader.currentPosition = next
                tokenClass = CharTokens.tokenClassOf(ch)
                break
            }
            position = next
        }
        // For input like {"a":1} x the scan stops at x and sets currentPosition just past it, so
        // the message reports x through currentPosition - 1.
        if (tokenClass != 10.toByte()) {
            reader.fail("Expected EOF after parsing, but had ${rawText[reader.currentPosition - 1]} instead")
        }
        return result
    }

    fun encodeToString(
        serializer: Decoder,
        data: Any?
    ): String {
        val writer = y_2(9)
        val pool = BufferPools.charArrays
        var buffer: CharArray? = null
        synchronized(pool) {
            @Suppress("UNCHECKED_CAST")
            val arrays = pool.b as ArrayDeque<CharArray>
            // Arrays are reused last in, first out; the lock is held only while one is taken, and
            // encoding runs outside it.
            val taken = if (arrays.isEmpty()) null else arrays.removeLast()
            if (taken != null) {
                pool.a -= taken.size
                buffer = taken
            }
        }
        // With an empty pool a fresh 128-char array is used instead.
        writer.c = buffer ?: CharArray(128)
        try {
            val mode = JsonToken.OBJ
            // One slot per JsonToken entry, all starting out null.
            val modeReuseCache = arrayOfNulls<JsonEncoder>(JsonToken.entries.size)
            JsonEncoder(
                n4_2(4, writer), this, mode, modeReuseCache)
                .encodeValue(serializer, data)
            return writer.toString()
        } finally {
            writer.j()
        }
    }

    @JvmField
    val module: Module = Module(1)
    @JvmField
    val config: Config = JsonDefaults
    @JvmField
    val bufferPool: CharBufferPool = CharBufferPool(1)

    companion object {
        @JvmField
        val DEFAULT: JsonCodec = JsonCodec()
    }

}
