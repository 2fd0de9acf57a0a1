package com.dalveren.chat.sdk.ui.chatroom.cell

import android.widget.TextView

interface InfoProvider {
    /**
     * When present, ignoreCase defaults to true unless a caller passes false.
     */
    val info: TargetInfo?

    data class TargetInfo @JvmOverloads constructor(
        val targetView: TextView,
        val ignoreCase: Boolean = true
    )

    /** A cell's colour info (getColorInfo); no cell of this version supplies one. */
    class ColorInfo
}
