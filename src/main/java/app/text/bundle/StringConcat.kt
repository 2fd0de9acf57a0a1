package app.text.bundle

/**
 * A prefix and a number as one text, as string concatenation writes them.
 */
object StringConcat {
    @JvmStatic
    fun concat(prefix: String, value: Long): String = prefix + value
}
