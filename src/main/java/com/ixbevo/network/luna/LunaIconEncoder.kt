package com.ixbevo.network.luna

import android.content.Context
import android.util.Base64
import com.beeasy.toppay.R
import kotlin.experimental.inv

/**
 * Derives a key string from the bytes of the bundled gateway icon.
 * */
class LunaIconEncoder(val context: Context) {

    /**
     * The resource must hold at least 16 bytes, otherwise bytes[0] on an empty chunk throws.
     */
    fun encodeIcon(): String {
        val stream = context.resources.openRawResource(R.raw.luna_gateway_icon)
        val inputStream = stream.readBytes()
        // Example: a 100-byte file gives chunks of 6 bytes covering bytes 0..95; the last 4 bytes
        // are ignored.
        val size = inputStream.size / 16
        val source = ByteArray(16)
        var index = 0
        var index2 = 0
        repeat(16) {
            val bytes = inputStream.copyOfRange(index, size + index)
            // one byte per chunk: inverted AND of the chunk's first and last byte
            source[index2++] =
                (bytes[0].toInt() and bytes[bytes.size - 1].toInt()).toByte().inv()
            index += size
        }
        // Flag 2 is Base64.NO_WRAP. 16 bytes encode to 24 characters, the last two being '='
        // padding.
        val base64icon = Base64.encodeToString(source, 2)
        index = 0
        index2 = base64icon.length - 1
        val stringBuilder = StringBuilder()
        // take 16 characters alternately from the start and the end
        for (i in 0 until 16 step 2) {
            stringBuilder.append(base64icon[index])
            if (i + 1 < 16) {
                stringBuilder.append(base64icon[index2])
            }
            index++
            index2--
        }
        return stringBuilder.toString()
    }

    companion object {
        var instance: LunaIconEncoder? = null
    }
}
