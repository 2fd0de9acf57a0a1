package com.dalveren.nfc

/**
 * Hex text of APDU bytes and back: two upper-case digits a byte, e.g. "00A40400" for 00 A4 04 00.
 */
object HexUtils {

    private val DIGITS = "0123456789ABCDEF".toCharArray()

    /** The bytes as hex; "" for none. */
    @JvmStatic
    fun toHex(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val out = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val v = bytes[i].toInt() and 0xff
            out[i * 2] = DIGITS[v ushr 4]
            out[i * 2 + 1] = DIGITS[v and 0x0f]
        }
        return String(out)
    }

    /** The bytes of a hex text (either case, spaces ignored); an odd length or a non-hex digit throws. */
    @JvmStatic
    fun fromHex(hex: String): ByteArray {
        val s = hex.replace(" ", "")
        require(s.length % 2 == 0) { "Odd hex length: ${s.length}" }
        return ByteArray(s.length / 2) { i ->
            val hi = Character.digit(s[i * 2], 16)
            val lo = Character.digit(s[i * 2 + 1], 16)
            require(hi >= 0 && lo >= 0) { "Not a hex digit in: $hex" }
            ((hi shl 4) or lo).toByte()
        }
    }
}
