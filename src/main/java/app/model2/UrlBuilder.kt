/*
 * One class plays several roles, chosen by the constructor and recorded in type. The
 * single-argument subject constructor gives a list-backed instance whose put and toString build a
 * text summary. Type 3 gives an AppContext and a language-to-country map that the URL methods cast
 * and read. Other types only hold counters or defaults, and each method works only when state and
 * subject have the types it casts them to.
 */
package app.model2

import android.net.Uri
import android.util.SparseIntArray
import app.dialogs.AppContext
import app.model.Dictionary
import v4.Defaults
import java.util.concurrent.atomic.AtomicInteger

class UrlBuilder {

    constructor(subject: Any?) {
        this.type = 1
        this.subject = subject
        this.state = ArrayList<String>()
    }

    @Suppress("UNCHECKED_CAST")
    fun put(value: Any?, key: String?) {
        (this.state as ArrayList<String>).add("$key=$value")
    }

    override fun toString(): String {
        // For type 1, a subject of class Foo after put(1, "a") and put(2, "b") renders as Foo{a=1,
        // b=2}; any other type falls back to Object.toString.
        return when (this.type) {
            1 -> {
                val sb = StringBuilder(100)
                sb.append(this.subject!!.javaClass.simpleName)
                sb.append('{')
                val parts = this.state as ArrayList<*>
                val size = parts.size
                for (i in 0 until size) {
                    sb.append(parts[i] as String?)
                    if (i < size - 1) {
                        sb.append(", ")
                    }
                }
                sb.append('}')
                sb.toString()
            }
            else -> super.toString()
        }
    }

    fun buildSearchUrl(query: String?, dictionary: Dictionary?): String? {
        if (query == null || dictionary == null) return null

        // Strip leading and trailing spaces and quotes
        var startIndex = 0
        var endIndex = query.length - 1
        // isAllowedCharacter flips at the first non-delimiter, which switches the scan from the
        // front of the string to the back.
        var isAllowedCharacter = false

        // For two spaces, "cat", then a space (length 8), startIndex stops at 3 and endIndex walks
        // down from 7 to 5, which gives cat; an empty or all-delimiter query ends with an empty
        // substring and returns null.
        while (startIndex <= endIndex) {
            val currentChar = query[if (isAllowedCharacter) endIndex else startIndex]
            val isDelimiter = currentChar == ' ' || currentChar == '\"'

            if (!isAllowedCharacter) {
                if (!isDelimiter) {
                    isAllowedCharacter = true
                } else {
                    startIndex++
                }
            } else {
                if (!isDelimiter) break
                endIndex--
            }
        }

        val trimmedQuery = query.subSequence(startIndex, endIndex + 1).toString()

        return if (trimmedQuery.isBlank()) {
            null
        }
        else if (this.isLanguageSupported(dictionary)) {
            // The language code picks both the lang parameter and the country value from subject;
            // only the query is percent-encoded, and the quotes around it stay literal.
            val language = dictionary.getLanguage(this.state as AppContext)!!
            val lang = language.code
            val urlBuilder = StringBuilder("https://filmot.com/search/\"")
                .append(Uri.encode(trimmedQuery))
                .append("\"/1")
                .append("?lang=$lang")
                .append("&country=${(this.subject as Map<*, *>)[lang]}")
                .append("&gridView=1")
            // filmot.com/search/"trimmedQuery"/1?lang=lang&country=country&gridView=1

            urlBuilder.toString()
        } else {
            null
        }
    }

    fun isLanguageSupported(dictionary: Dictionary?): Boolean {
        // A missing dictionary or language gives a fallback code instead of throwing; a code is
        // supported when it is a key of subject, and for a type 3 instance the only key is en.
        val language = dictionary?.getLanguage(this.state as AppContext)
        val code: String = language?.code ?: ""
        return (this.subject as Map<*, *>).containsKey(code)
    }

    constructor(type: Int) {
        this.type = type
        // Only types 2 and 3 get a dedicated state and subject; any other value, including 1, gets
        // two AtomicIntegers, so the list-backed type 1 comes only from the subject constructor.
        when (type) {
            2 -> {
                val defaults = Defaults.DEFAULT
                this.state = SparseIntArray()
                this.subject = defaults
            }
            3 -> {
                this.state = AppContext.get()
                this.subject = mapOf("en" to 217)
            }
            else -> {
                this.state = AtomicInteger()
                this.subject = AtomicInteger()
            }
        }
    }

    /**
     * Always set, but its runtime type depends on the constructor, and every cast of it must match
     * that type.
     */
    @JvmField
    val state: Any
    @JvmField
    val subject: Any?
    @JvmField
    val type: Int
}
