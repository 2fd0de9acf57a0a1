/*
 * Fills in a missing line height on a text model from the language line-height table, keyed by
 * font size. It leaves the model alone when a line height is already set, when there is no
 * language, or when the table has no entry. Unlike getFontLineHeightOpt, it does not check the
 * typeface or the application context.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig

object DRETextViewHelper {

    fun setFontLineHeight(
        textModel: DRETextBase.TextModel,
        fontSizePX: Float,
        language: DRELanguage?,
    ) {
        if (!textModel.mLineHeight.isNaN()) {
            // 有行高
            return
        }
        if (language == null) {
            return
        }
        // 找不到行高，直接从对应表里查
        val supplementFontLineHeight = TextStyleConfig.getSupplementFontLineHeight(fontSizePX, language)
        if (supplementFontLineHeight != null) {
            // 额外补充行高值替换成已有的行高值
            textModel.mLineHeight = supplementFontLineHeight.toFloat()
        }
    }
}
