package androidx.camera.core

import android.util.Log

/**
 * CameraX's logger as the shrunk camera code calls it: a(tag) asks whether debug logs of the tag are
 * on, b(tag) writes a debug line under the tag (the shrunk callers pass no message).
 */
object m1 {

    // android.util.Log refuses tags longer than 23 characters before API 26
    private const val MAX_TAG_LENGTH = 23

    private fun truncatedTag(tag: String): String =
        if (tag.length <= MAX_TAG_LENGTH) tag else tag.substring(0, MAX_TAG_LENGTH)

    @JvmStatic
    fun a(tag: String): Boolean = Log.isLoggable(truncatedTag(tag), Log.DEBUG)

    @JvmStatic
    fun b(tag: String) {
        val t = truncatedTag(tag)
        if (Log.isLoggable(t, Log.DEBUG)) {
            Log.d(t, tag)
        }
    }
}
