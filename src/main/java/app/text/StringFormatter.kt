package app.text

/**
 * Joins the given parts in order into one string, as Java's string concatenation does: a null
 * part is written as "null", any other through its toString().
 */
class StringFormatter {

    companion object {
        @JvmStatic
        fun concat(vararg parts: Any?): String = builderOf(*parts).toString()

        @JvmStatic
        fun format(vararg parts: Any?): String = builderOf(*parts).toString()

        /** Returns a builder that holds the parts, for callers that go on appending. */
        @JvmStatic
        fun builderOf(vararg parts: Any?): StringBuilder {
            val builder = StringBuilder()
            for (part in parts) {
                builder.append(part)
            }
            return builder
        }
    }
}
