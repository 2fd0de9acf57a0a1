package app.text.format

/**
 * Texts built from parts, as string concatenation writes them (a null part is written as
 * "null"): concat joins its parts; format appends an exception's message to the caller's prefix.
 */
object ExceptionUtil {
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun format(throwable: Throwable, prefix: StringBuilder): String = prefix.append(throwable.message).toString()
}
