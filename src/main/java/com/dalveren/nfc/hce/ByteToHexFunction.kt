/*
 * Formats a number, truncated to a byte, as two uppercase hex digits; 255 gives FF.
 */
package com.dalveren.nfc.hce

object ByteToHexFunction : (Any?) -> CharSequence {
    override fun invoke(byte: Any?) = "%02X".format((byte as Number).toByte())
}
