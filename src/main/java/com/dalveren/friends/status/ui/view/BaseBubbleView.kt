package com.dalveren.friends.status.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A small pill-shaped bubble with an optional icon before one text. A subclass passes its defaults
 * as an InitScope block; they are applied first, and then customInit may replace the text or the
 * icon with live values (updateView).
 */
abstract class BaseBubbleView : LinearLayout {

    /** Inner padding of the bubble in dp: left, top, right, bottom. */
    class Paddings(val left: Float, val top: Float, val right: Float, val bottom: Float)

    /** The defaults a subclass gives: text, icon, colours, padding and the text's line limits. */
    class InitScope {
        internal var initText: String = ""
        internal var initDrawable: Drawable? = null
        internal var initTextColor: Int = Color.WHITE
        internal var initBackgroundColor: Int = Color.TRANSPARENT
        internal var initPaddings: Paddings? = null
        internal var initMaxLines: Int = 0
        internal var initEllipsize: TextUtils.TruncateAt? = null
        internal var initMaxWidth: Int = 0

        fun setDisplayText(text: String) {
            initText = text
        }

        fun setDrawable(drawable: Drawable?) {
            initDrawable = drawable
        }

        /** The text colour itself (a colour value, not a resource id). */
        fun setTextColorId(color: Int) {
            initTextColor = color
        }

        /** The bubble's colour itself (a colour value, not a resource id). */
        fun setBackgroundColorId(color: Int) {
            initBackgroundColor = color
        }

        fun setBubbleViewPadding(paddings: Paddings) {
            initPaddings = paddings
        }

        /** At most maxLines lines, cut with ellipsize, and at most maxWidth pixels wide. */
        fun setMaxLinesWithEllipsize(maxLines: Int, ellipsize: TextUtils.TruncateAt, maxWidth: Int) {
            initMaxLines = maxLines
            initEllipsize = ellipsize
            initMaxWidth = maxWidth
        }
    }

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    constructor(context: Context, init: InitScope.() -> Unit) : super(context) {
        setUp(init)
    }

    constructor(context: Context, attrs: AttributeSet, init: InitScope.() -> Unit) : super(context, attrs) {
        setUp(init)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int, init: InitScope.() -> Unit) :
            super(context, attrs, defStyle) {
        setUp(init)
    }

    /** The text the bubble shows. */
    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    /** The width the bubble takes with its current content, in pixels. */
    val calculateWidth: Int
        get() {
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            return measuredWidth
        }

    /** Replaces the defaults with live values; runs once, after the defaults are applied. */
    abstract fun customInit()

    fun updateView(text: String) {
        this.text = text
    }

    fun updateView(drawable: Drawable) {
        iconView.setImageDrawable(drawable)
        iconView.visibility = View.VISIBLE
    }

    /** Shows text and, when there is one, the icon; a null drawable hides the icon. */
    fun updateView(text: String, drawable: Drawable?) {
        this.text = text
        iconView.setImageDrawable(drawable)
        iconView.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    private fun setUp(init: InitScope.() -> Unit) {
        val scope = InitScope().apply(init)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val density = resources.displayMetrics.density
        val iconSize = (16 * density).toInt()
        val iconParams = LayoutParams(iconSize, iconSize)
        iconParams.marginEnd = (4 * density).toInt()
        addView(iconView, iconParams)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        textView.setTextColor(scope.initTextColor)
        if (scope.initMaxLines > 0) {
            textView.maxLines = scope.initMaxLines
        }
        scope.initEllipsize?.let { textView.ellipsize = it }
        if (scope.initMaxWidth > 0) {
            textView.maxWidth = scope.initMaxWidth
        }
        scope.initPaddings?.let {
            setPadding(
                (it.left * density).toInt(), (it.top * density).toInt(),
                (it.right * density).toInt(), (it.bottom * density).toInt()
            )
        }
        background = GradientDrawable().apply {
            setColor(scope.initBackgroundColor)
            // Large enough to round the short sides fully, so the bubble is a pill.
            cornerRadius = 100 * density
        }

        updateView(scope.initText, scope.initDrawable)
        customInit()
    }
}
