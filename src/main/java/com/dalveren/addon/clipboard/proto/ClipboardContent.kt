/*
 * Models clipboard content keyed by MIME type; plain text adds its string, which toString appends
 * after the base mimeType line.
 */
package com.dalveren.addon.clipboard.proto

sealed class ClipboardContent(val mimeType: String) {
    class PlainTextContent(
        mimeType: String,
        val text: String
    ) : ClipboardContent(mimeType) {
        companion object {
            val DEFAULT = PlainTextContent("text/plain", "")
        }

        override fun toString(): String = super.toString() + "\ntext: $text"
    }

    override fun toString(): String = "mimeType: $mimeType"
}
