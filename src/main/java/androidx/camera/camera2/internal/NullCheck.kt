package androidx.camera.camera2.internal

/**
 * The app's null check that its shrinker placed under CameraX's package: [d] throws a
 * NullPointerException when the value its caller needs is missing.
 */
object NullCheck {
    @JvmStatic
    fun d(value: Any?) {
        if (value == null) {
            throw NullPointerException()
        }
    }
}
