package com.dalveren.leego.adapter.font

/**
 * The default look of plain text in the languages whose scripts need their own: the size (dp),
 * the font style of the language's font family, and the line height as a multiple of the size
 * (the scripts' stacked marks need taller lines than Latin text).
 */
object NormalTextStyle {

    object MYANMARNormalTextStyle {
        const val fontSize: Double = 14.0
        val dreFontStyle: DREFontStyle = DREFontStyle.REGULAR
        const val multipleOfLineHeight: Float = 1.6f
    }

    object KHMERNormalTextStyle {
        const val fontSize: Double = 14.0
        val dreFontStyle: DREFontStyle = DREFontStyle.REGULAR
        const val multipleOfLineHeight: Float = 1.5f
    }
}
