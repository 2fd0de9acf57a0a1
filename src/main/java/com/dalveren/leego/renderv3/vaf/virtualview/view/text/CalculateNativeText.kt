/*
 * Puts a text node's content into its native text view along one of two paths: setRealText reads
 * the text model, and setRealTextOpt reads the optimised style. Rich text goes through
 * DREFontMetricsUtil with a transparent highlight and the view's own ellipsizing. Plain text is
 * passed through splitChar and, when a line height is known, wrapped in a line-height spannable
 * builder that is reused between calls. In both paths the plain branch turns on self-implemented
 * ellipsizing only for start overflow on text layers, and clears the movement method.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import android.graphics.Color
import android.text.TextUtils
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.DREFontMetricsUtil

class CalculateNativeText(context: VafContext) : DRENativeText(context) {

    /**
     * 高亮内容
     */
    override fun setRealText() {
        // A non-null mRichText that is not a CharSequence falls back to mText, and an empty mText
        // gives "", so text is never null.
        val text: CharSequence = textModel.mRichText as? CharSequence ?: if (!TextUtils.isEmpty(textModel.mText)) {
            textModel.mText
        } else {
            ""
        }
        // lastText holds the plain or rich source before any span processing.
        mNative.lastText = text
        if (textModel.mRichText != null) {
            // A transparent highlight hides the tap highlight on rich-text spans.
            mNative.highlightColor = Color.TRANSPARENT
            try {
                mNative.text =
                    DREFontMetricsUtil.generateRichText(
                        textModel.mRichText,
                        textModel.lineBreakMode,
                        textModel.nativeSidePropertyTranslateState,
                        context.pageContext.language,
                    )
            } catch (e: Exception) {
                // When rich-text generation fails, the exception is reported, the view keeps its
                // previous text, and self-ellipsizing is still enabled below.
                ExceptionReporter.report(e)
            }
            mNative.enableSelfImplEllipsize(true)
        } else {
            val realText = splitChar(text.toString())
            // getFontLineHeightOpt first returns any line height on optStyle, then a
            // language-table value only when the language typeface is in use, and otherwise NaN.
            if (textModel.mLineHeight.isNaN()) {
                // 如果元数据没有行高值，从配置表中取出 额外补充 行高值
                val imp = nativeView as? DRENativeTextImp
                val isUsedTypeface = imp?.isUsedTypefaceByDRELanguage ?: false
                val fontSizePX = textModel.mTextSize.toFloat()
                val supplementFontLineHeight = DRETextViewOptHelper.getFontLineHeightOpt(
                    optStyle, fontSizePX, isUsedTypeface, context.pageContext.language,
                )
                // Writing the value back into the model means later calls skip this lookup,
                // because mLineHeight is no longer NaN.
                if (!supplementFontLineHeight.isNaN()) {
                    // 额外补充行高值替换成已有的行高值
                    textModel.mLineHeight = supplementFontLineHeight
                }
            }
            if (!textModel.mLineHeight.isNaN()) {
                // 有行高属性，无论是设置的，还是额外补充的
                if (mSpannableStringBuilder == null) {
                    mSpannableStringBuilder = VVLineHeightSpannableStringBuilder()
                }
                mSpannableStringBuilder.setContent(
                    realText,
                    textModel.mLineHeight,
                    textModel.mTextSize,
                )
                mNative.text = mSpannableStringBuilder
            } else {
                // 匹配不到行高属性值，则走原来的设置文本的逻辑
                mNative.text = realText
            }

            // 开头省略模式下，需要自己进行处理文本的省略效果
            if (DRETextViewOptHelper.isTextAndTextOverFlowIsStart(this)) {
                mNative.enableSelfImplEllipsize(true)
            } else {
                mNative.enableSelfImplEllipsize(false)
            }
            // Clearing the movement method removes any link or scroll handling left over from
            // earlier rich text.
            mNative.movementMethod = null
        }
    }

    /**
     * Like setRealText, but every value is read from optStyle, and the font size and line height
     * are worked out on each call instead of being stored in the model.
     */
    override fun setRealTextOpt() {
        // 高亮
        val highLightString = richTextSpannableString
        // Prepared rich text wins and returns early, so lastText, spans and the ellipsize mode are
        // left unchanged.
        if (highLightString != null) {
            mNative.text = highLightString
            return
        }
        val newValue = optStyle.value
        var text = if (newValue != null) newValue.toString() else ""
        // In translate state, a String alternate value replaces the main value; an alternate of
        // any other type is ignored.
        if (DRETextBase.TranslateState.TRANSLATE == nativeSidePropertyTranslateStateOfOpt &&
            optStyle.alternateValue is String) {
            text = optStyle.alternateValue.toString()
        }
        mNative.lastText = text
        val imp = nativeView as? DRENativeTextImp
        val isUsedTypeface = imp?.isUsedTypefaceByDRELanguage ?: false
        val fontSizePX = DRETextViewOptHelper.getFontSizePXOpt(
            optStyle, isUsedTypeface, context.pageContext.language,
        )
        val fontLineHeight = DRETextViewOptHelper.getFontLineHeightOpt(
            optStyle, fontSizePX, isUsedTypeface, context.pageContext.language,
        )
        if (!fontLineHeight.isNaN()) {
            // 有行高属性，无论是设置的，还是额外补充的
            if (mSpannableStringBuilder == null) {
                mSpannableStringBuilder = VVLineHeightSpannableStringBuilder()
            }
            // The float font size is truncated for the builder, for example 15.8 px becomes 15.
            mSpannableStringBuilder.setContent(splitChar(text), fontLineHeight, fontSizePX.toInt())
            mNative.text = mSpannableStringBuilder
        } else {
            mNative.text = splitChar(text)
        }

        if (DRETextViewOptHelper.isTextAndTextOverFlowIsStart(this)) {
            mNative.enableSelfImplEllipsize(true)
        } else {
            mNative.enableSelfImplEllipsize(false)
        }
        mNative.movementMethod = null
    }
}
