package com.ixbevo.dynamic.render.view.progressBar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.animation.ObjectAnimator
import android.os.Build
import android.view.Gravity
import android.widget.ProgressBar
import kotlin.math.abs

class CustomProgressBar(context: Context) : ProgressBar(context, null, 0) {

    var progressBarConfig: ProgressBarProps? = null
    private var progressAnimator: ObjectAnimator? = null
    var currentPercent: Int = 0
    var percentDrawed = false
    var currentText: String? = null

    private var customText: String? = null
    var textPaint = Paint()
    var padding: Float? = null
    private var textX: Float? = 0f // Vị trí x của text
    private var textY: Float? = 0f

    /**
     * Hàm thực hiện vẽ progressBar
     * @param {percent} phần trăm progressBar
     */
    fun drawProgress(percent: Int) {
        // A new drawable is built on every call, so config changes take effect on the next draw.
        val gradientDrawable = GradientDrawable()

        /**
         * Tạo stroke cho view nếu config có độ dày stroke
         */
        progressBarConfig?.let {
            // The stroke width is taken from max and the stroke color from hint. hint must be a
            // color string that parseColor accepts.
            it.max?.let { max ->
                gradientDrawable.setStroke(max.toInt(), Color.parseColor(progressBarConfig!!.hint))
            }
        }


        // progressBarConfig and its startProgress must be non-null here, or this throws.
        gradientDrawable.cornerRadius = progressBarConfig?.startProgress!!

        /**
         * Lần lượt ánh xạ gradient types sang android gradient types
         * Android Gradient type: tương ứng với 0, vì 0 mặc định là LINEAR
         * Android Gradient Orientations: partitions the area
        into a grid of n*45deg triangles, and orients the gradient vector across each
        triangle according to the corresponding compass direction.
         */

        /**
         * Ánh xạ Direction sang Android orientation
         */
        if (progressBarConfig!!.images != null) {


            when (progressBarConfig!!.direction) {
                "TOP_TO_BOTTOM" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.TOP_BOTTOM

                "TOP_RIGHT_TO_BOTTOM_LEFT" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.TR_BL

                "RIGHT_TO_LEFT" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.RIGHT_LEFT

                "LEFT_TO_RIGHT" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.LEFT_RIGHT

                "BOTTOM_TO_TOP" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.BOTTOM_TOP

                "BOTTOM_RIGHT_TO_TOP_LEFT" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.BR_TL

                "BOTTOM_LEFT_TO_TOP_RIGHT" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.BL_TR

                "TOP_LEFT_TO_BOTTOM_RIGHT" -> gradientDrawable.orientation =
                    GradientDrawable.Orientation.TL_BR

                else -> gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            }

            /**
             * Ánh xạ type gradient cho progresBar
             * Hiện cả hai trường hợp đều gán GradientDrawable.LINEAR_GRADIENT(tương đương 0)
             */
            if(progressBarConfig!!.progressStyle == "LINEAR") {
                gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            } else {
                gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            }

            /**
             * Lấy danh sách color từ images
             */
            val colorList = progressBarConfig!!.images!!
            val colors = IntArray(colorList.size)
            for (i in colorList.indices) {
                // Each entry must be a color string that parseColor accepts, otherwise it throws
                // IllegalArgumentException.
                colors[i] = Color.parseColor(colorList[i])
            }

            /**
             * Gán position cho gradient, nếu không tồn tại progressBarConfig.tags thì mặc định phân bổ gradient đều với rule(i/last_index)
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val positions: FloatArray
                if (progressBarConfig!!.tags != null) {
                    positions = FloatArray(progressBarConfig!!.tags!!.size)
                    for (i in progressBarConfig!!.tags!!.indices) {
                        positions[i] = progressBarConfig!!.tags!![i].toFloat()
                    }
                } else {
                    positions = FloatArray(colorList.size)
                    for (i in positions.indices) {
                        positions[i] =
                            (i.toFloat() / (colorList.size - 1).toFloat())
                    }

                }
                gradientDrawable.colors = colors
                gradientDrawable.setColors(colors, positions)
            } else {
                gradientDrawable.colors = colors
            }

        } else {
            // Nếu không tồn tại images thì dùng màu từ subtitle
            if (progressBarConfig!!.images == null) {
                (progressBarConfig!!.subtitle)?.let {
                    gradientDrawable.setColor(Color.parseColor(it))
                }
            }
        }


        val clipDrawable = ClipDrawable(gradientDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // ClipDrawable levels run from 0 to 10000, so a percent of 0..100 is scaled by 100. For
        // example, 45 gives level 4500, which shows the left 45% of the gradient.
        clipDrawable.level = percent * 100
        val clipDrawableArr = arrayOf<Drawable>(clipDrawable)
        val layerDrawable = LayerDrawable(clipDrawableArr)
        layerDrawable.setId(0, android.R.id.progress)

        val currentDrawable = progressDrawable as? LayerDrawable
        // The existing layer list is only patched when the bar is visible and the percent is
        // non-zero. Otherwise a fresh layer list replaces the drawable and the progress value is
        // set directly.
        if (currentDrawable != null && (progressBarConfig?.visible == true) && percent != 0) {
            // Set the new drawable to the existing layer-list drawable
            currentDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable)

        } else {
            // Otherwise use a new layer-list drawable
            layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable)

            // Set the progress drawable to the layer-list drawable
            setProgressDrawable(layerDrawable)
            // Set the progress
            setProgress(percent)
        }


        // This is the starting point that animateProgress uses for line count 2 and for timing.
        currentPercent = percent
        percentDrawed = true

    }

    /**
     * Tạo animation cho progressBar
     * @param percent phần trăm değiştirmek
     */
    fun animateProgress(percent: Int) {
        val visible = progressBarConfig?.visible == true

        if(visible) {
            val from: Int
            val to: Int
            val fromVisible: Int = currentPercent

            // If lineCount or duration is missing, nothing animates and currentPercent keeps its
            // old value.
            val line: Int = progressBarConfig!!.lineCount?.toInt() ?: return
            val duration = progressBarConfig!!.duration?.toInt()?.toLong() ?: return
            // Line count 1 always restarts from 0, and 2 continues from the last percent. Any
            // other value leaves progressAnimator as it was, so a previously built animator, if
            // any, is started again.
            when(line) {
                1 -> {
                    from = 0
                    to = percent
                    progressAnimator = ObjectAnimator.ofInt(this, "progress", from, to)
                }

                2-> progressAnimator = ObjectAnimator.ofInt(this, "progress", fromVisible, percent)

            }

            // The duration from config is per percent point. For example, duration 10 moving from
            // 20 to 70 gives 10 * 50 = 500 ms. This must run before currentPercent is overwritten
            // on the next line.
            val animationDuration =  (duration * abs(percent - currentPercent))
            currentPercent = percent
            progressAnimator?.duration = animationDuration
            progressAnimator?.start()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The text layout is only recomputed when the config label differs from the last applied
        // one, which is stored in currentText at the end of setCustomText.
        val labelPropsIsUpdated = progressBarConfig?.label != currentText
        if(labelPropsIsUpdated) {
            progressBarConfig?.label?.let { setCustomText(it) }
        }
        if (customText != null) {
            val centerX = x

            // Calculate the position to draw the text
            val textX = textX
            val textY = textY
            if (textX != null && textY != null) {
                canvas?.drawText(customText!!, textX, textY, textPaint)
            }
        }
    }

    fun setCustomText(newText: String) {
        // padding must be set before a label is drawn. The available width excludes padding on
        // both sides.
        val bound = width - padding!! * 2
        val normalText = progressBarConfig?.label ?: ""
        val normalTextWidth = textPaint.measureText(normalText)
        customText = normalText
        if (normalTextWidth <= bound) {
            // If the text fits within the bound, no ellipsizing is needed
            customText = normalText
        } else {
            // Text does not fit: center it and shorten it by the ellipsize mode
            progressBarConfig?.textAlign = "center"
            progressBarConfig?.ellipsize?.let { ellipsize ->
                when(ellipsize) {
                    "head" -> {
                        val prefix = "..."
                        val halfBound = bound - textPaint.measureText(prefix)
                        val text = normalText

                        val startChars = textPaint.breakText(text, false, halfBound, null)
                        customText = "$prefix${text.substring(text.length - startChars)}"
                    }

                    "middle" -> {
                        val prefix = "..."
                        val halfBound = (bound - textPaint.measureText(prefix)) / 2
                        val text = normalText

                        // Calculate the start and end portions
                        val startChars = textPaint.breakText(text, true, halfBound, null)
                        val endChars = textPaint.breakText(text, false, halfBound, null)

                        // Create the ellipsized text
                        customText = "${text.substring(0, startChars)}$prefix${text.substring(text.length - endChars)}"
                    }
                    "tail" -> {
                        val prefix = "..."
                        val halfBound = bound - textPaint.measureText(prefix)
                        val text = normalText
                        val endChars = textPaint.breakText(text, true, halfBound, null)
                        customText = "${text.substring(0, endChars)}$prefix"

                    }

                    "clip" -> {
                        val text = normalText
                        val endChars = textPaint.breakText(text, true, bound, null)
                        customText = "${text.substring(0, endChars)}"
                    }

                }
            }
        }


        val textWidth = textPaint.measureText(customText!!)
        val textBounds = Rect()
        textPaint.getTextBounds(customText!!, 0, customText!!.length, textBounds)

        // Calculate text position
        textX = progressBarConfig?.textAlign?.let {
            when (it) {
                "center" -> (width - textWidth) / 2
                "left" -> padding!!
                "right" -> padding!! + bound - textWidth
                else -> padding!!
            }
        } ?: padding!!

        // Center the text vertically, calculate the y position of the baseline
        val fontMetrics = textPaint.fontMetrics
        // ascent is negative, so half the sum shifts the baseline down to center the glyphs. For
        // example, height 40, ascent -12 and descent 4 give 20 - (-8 / 2) = 24. height / 2 is
        // integer division.
        val textHeight = fontMetrics.descent + fontMetrics.ascent
        textY = height / 2 - textHeight / 2

        currentText = newText
    }

}
