package app.text.util

/**
 * Builds error codes and labels from exceptions: the exception's message is appended to the
 * caller's prefix (a null message is written as "null", as string concatenation does).
 */
object ExceptionUtil {
    @JvmStatic
    fun appendMessage(throwable: Throwable, prefix: StringBuilder): String {
        return prefix.append(throwable.message).toString()
    }
}
