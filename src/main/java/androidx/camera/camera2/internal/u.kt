package androidx.camera.camera2.internal

/**
 * The null check that the switch runnables make on a target they need: d throws NullPointerException
 * when the value is missing.
 */
object u {
    @JvmStatic
    fun d(value: Any?) {
        if (value == null) {
            throw NullPointerException()
        }
    }
}
