package app.text.format

import java.util.concurrent.atomic.AtomicInteger

/**
 * String building helpers the app reaches under this name: pieces written one after another (each
 * as String.valueOf writes it, so null reads "null"), two pieces joined by a separator, and the
 * next number of a shared sequence appended to a prefix.
 */
object AmountGrouping {

    /** Example: ("123", "/", "log.txt") gives "123/log.txt". */
    @JvmStatic
    fun concat(vararg parts: Any?): String {
        val builder = StringBuilder()
        for (part in parts) {
            builder.append(part)
        }
        return builder.toString()
    }

    /** Example: ("api.example", "_", "ips") gives "api.example_ips". */
    @JvmStatic
    fun join(first: String?, separator: String?, second: String?): String {
        return StringBuilder().append(first).append(separator).append(second).toString()
    }

    /** Takes the next number of counter (the first call gives 1) and appends it to prefix. */
    @JvmStatic
    fun appendCount(counter: AtomicInteger, prefix: StringBuilder): String {
        return prefix.append(counter.incrementAndGet()).toString()
    }
}
