package com.dalveren.leego.adapter.font

/**
 * The style of a font that the host gives for a language's font family.
 */
enum class DREFontStyle {
    REGULAR,
    BOLD
}
