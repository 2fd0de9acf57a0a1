package app.text

/**
 * Builds log and message strings by joining the given parts in order, as Java's string
 * concatenation does: a null part is written as "null", any other through its toString().
 */
class MessageFormatter {

    companion object {
        @JvmStatic
        fun concat(vararg parts: Any?): String = join(parts)

        @JvmStatic
        fun concatAll(vararg parts: Any?): String = join(parts)

        @JvmStatic
        fun concatFour(first: Any?, second: Any?, third: Any?, fourth: Any?): String =
            join(arrayOf(first, second, third, fourth))

        @JvmStatic
        fun concat4(first: Any?, second: Any?, third: Any?, fourth: Any?): String =
            join(arrayOf(first, second, third, fourth))

        /** Appends [suffix], e.g. a file extension, to [value]. */
        @JvmStatic
        fun concatSuffix(value: Any?, suffix: Any?): String = join(arrayOf(value, suffix))

        @JvmStatic
        fun e(prefix: Any?, value: Any?): String = join(arrayOf(prefix, value))

        @JvmStatic
        fun f(vararg parts: Any?): String = join(parts)

        @JvmStatic
        fun format(vararg parts: Any?): String = join(parts)

        /** Writes [prefix] followed by [number] in decimal. */
        @JvmStatic
        fun withNumber(prefix: Any?, number: Long): String = join(arrayOf(prefix, number))

        private fun join(parts: Array<out Any?>): String {
            val builder = StringBuilder()
            for (part in parts) {
                builder.append(part)
            }
            return builder.toString()
        }
    }
}
