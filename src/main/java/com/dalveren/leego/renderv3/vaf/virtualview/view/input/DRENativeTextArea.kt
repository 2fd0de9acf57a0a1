/*
 * A multi-line variant of DRENativeInput whose init turns off single-line support. After each
 * value parse, the native text field gets line spacing from the style or the input model, a
 * multi-line raw input type for the default type, tighter font metrics and top-anchored text.
 * Pooled copies made by cloneLeafNode carry over this node's model, style, context and padding.
 * They then run the same parse step, so they end up styled the same way.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.input

import android.os.Build
import android.text.InputType
import android.view.Gravity
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.MeasureViewPool

/**
 * DRENativeTextarea
 *
 */
class DRENativeTextArea(mContext: VafContext) :
    DRENativeInput(mContext, null) {

    init {
        // Read in onParseValueFinished, where false makes the native field call
        // setSingleLine(false).
        isSupportSingleLine = false
    }

    /**
     * Takes a copy from MeasureViewPool instead of constructing one, and gives it this node's
     * path, model, template node, style and context.
     */
    override fun cloneLeafNode(): DREViewBase {
        val context = context
        val `val` = MeasureViewPool.obtainTextarea(context)
        `val`.nodePath = nodePath
        `val`.inputModel = inputModel
        `val`.templateNode = templateNode
        `val`.style = style
        `val`.mContext = mContext
        // 需要将padding值传递到native view
        val nativeView = `val`.nativeView
        // The padding values come from this node's mLayoutParams. If the clone has no native view,
        // the padding step is skipped.
        if (nativeView != null) {
            nativeView.setPadding(
                mLayoutParams.paddingLeft(), mLayoutParams.paddingTop(),
                mLayoutParams.paddingRight(), mLayoutParams.paddingBottom()
            )
        }
        // Runs last so the clone's native view is styled from the fields copied above.
        `val`.onParseValueFinished()
        return `val`
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        try {
            var lineHeightSet: Float
            var lineSpacingSet: Float
            // In optRender mode, style values that are not set become NaN, which applyLineSpacing
            // reads as "leave unchanged".
            if (mContext.optRender()) {
                lineHeightSet = optStyle?.fontLineHeight?.valueFloat ?: Float.NaN
                lineSpacingSet = optStyle?.lineSpacing?.valueFloat ?: Float.NaN
            } else {
                lineHeightSet = inputModel.mLineHeight.toFloat()
                lineSpacingSet = inputModel.mLineSpacing.toFloat()
            }

            // getFontMetricsInt(null) returns the font's recommended line spacing in pixels. This
            // is the base height that a line-height value is scaled against.
            applyLineSpacing(lineHeightSet, lineSpacingSet, mNative.paint.getFontMetricsInt(null).toFloat())

            if (!isSupportSingleLine) {
                mNative.setSingleLine(false)
            }
            // Only the default type gets TYPE_TEXT_FLAG_MULTI_LINE as its raw input type; other
            // types leave the input type untouched here. A missing returnKeyType sets imeOptions
            // to 0.
            if (mContext.optRender()) {
                val type = DREInputBase.TypeEnum.parse(optStyle.type ?: "")
                mNative.imeOptions = optStyle.returnKeyType ?: 0
                if (type == DREInputBase.TypeEnum.DEFAULT) {
                    mNative.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                }
            } else {
                val inputModel = inputModel
                mNative.imeOptions = inputModel.mReturnKeyType
                if (inputModel.mTypeEnum == DREInputBase.TypeEnum.DEFAULT) {
                    mNative.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                }
            }
            // From API 28, fallback-font line spacing and elegant text height are turned off. Font
            // padding is removed below on all versions, so line height follows the primary font
            // metrics plus the applied spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mNative.setFallbackLineSpacing(false)
                mNative.setElegantTextHeight(false)
            }
            mNative.setIncludeFontPadding(false)
            // The vertical part of the existing gravity is replaced with TOP, so horizontal gravity
            // is kept and text starts at the top.
            mNative.setGravity((mNative.getGravity() and Gravity.VERTICAL_GRAVITY_MASK.inv()) or Gravity.TOP)
        } catch (e: Exception) {
            // A failure is printed and reported, and every step after the failing call is skipped.
            e.printStackTrace()
            ExceptionReporter.report(e)
        }
    }

    /**
     * NaN marks a value that is not set. If both are NaN, nothing changes. If only spacing is set,
     * it becomes the extra amount and the current multiplier is kept. A line height becomes the
     * multiplier lineHeight / fontHeight, but any of these give 1.0: a non-positive height, a
     * height below the font, or a non-positive font height. So lines are never squeezed below the
     * font. Example: 60 with font 40 gives 1.5; 30 with font 40 gives 1.0.
     */
    private fun applyLineSpacing(lineHeightSet: Float, lineSpacingSet: Float, fontHeight: Float) {
        if (lineHeightSet.isNaN() && lineSpacingSet.isNaN()) return
        if (lineHeightSet.isNaN()) {
            mNative.setLineSpacing(lineSpacingSet, mNative.getLineSpacingMultiplier())
        } else if (lineSpacingSet.isNaN()) {
            val mul = if (lineHeightSet <= 0 ||
                lineHeightSet < fontHeight ||
                fontHeight <= 0
            ) {
                1.0f
            } else {
                (1.0f * lineHeightSet / fontHeight)
            }
            // Keeps the current extra spacing and changes only the multiplier.
            mNative.setLineSpacing(mNative.getLineSpacingExtra(), mul)
        } else {
            val mul = if (lineHeightSet <= 0 ||
                lineHeightSet < fontHeight ||
                fontHeight <= 0
            ) {
                1.0f
            } else {
                (1.0f * lineHeightSet / fontHeight)
            }
            // With both set, the spacing is the extra amount and the height gives the multiplier,
            // and the two add up. Example: extra 10 with 60 over font 40 gives lines of 40 × 1.5 +
            // 10 = 70.
            mNative.setLineSpacing(lineSpacingSet, mul)
        }
    }
}
