package app.text

/**
 * Ends a toString() that was built piece by piece: appends the last value and the closing
 * character, then returns the whole text.
 */
class BuilderFormatter {

    companion object {
        @JvmStatic
        fun appendAndClose(builder: StringBuilder, value: Any?, close: Char): String {
            builder.append(value)
            builder.append(close)
            return builder.toString()
        }
    }
}
