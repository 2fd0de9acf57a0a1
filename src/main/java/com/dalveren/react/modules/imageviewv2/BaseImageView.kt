package com.dalveren.react.modules.imageviewv2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * The image view under the RN image: rounded corners (one radius for all, or one per corner in
 * the order top-left, top-right, bottom-right, bottom-left), a border, an overlay colour painted
 * outside the rounded shape, and the tile modes a repeating bitmap is drawn with. The background
 * is clipped to the same corners once mutateBackground is on.
 */
open class BaseImageView(context: Context, defStyle: Int) : ImageView(context, null, defStyle) {

    /** Per-corner radii in pixels; NaN means "use the uniform corner radius". */
    val borderRadii = floatArrayOf(Float.NaN, Float.NaN, Float.NaN, Float.NaN)

    var borderColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }

    var overlayColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    /** When on, the background drawable is clipped to the rounded shape as well. */
    var mutateBackground = false

    private var cornerRadius = 0f
    private var isCircle = false
    private var borderWidthPx = 0f
    private var tileModeX: Shader.TileMode = Shader.TileMode.CLAMP
    private var tileModeY: Shader.TileMode = Shader.TileMode.CLAMP
    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val bounds = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Draws the image as the largest circle (oval) that fits; corner radii then don't apply. */
    fun setIsCircle(circle: Boolean) {
        isCircle = circle
        invalidate()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        updateBorderRadii()
        refreshDrawable(false)
        invalidate()
    }

    open fun setBorderWidth(width: Float) {
        borderWidthPx = width
        borderPaint.strokeWidth = width
        invalidate()
    }

    fun getBorderWidth(): Float = borderWidthPx

    fun setTileModeX(mode: Shader.TileMode) {
        tileModeX = mode
        refreshDrawable(false)
    }

    fun setTileModeY(mode: Shader.TileMode) {
        tileModeY = mode
        refreshDrawable(false)
    }

    /** Takes the corner radii from borderRadii, each unset corner from the uniform radius. */
    fun updateBorderRadii() {
        for (corner in 0 until 4) {
            val radius = if (borderRadii[corner].isNaN()) cornerRadius else borderRadii[corner]
            radii[corner * 2] = radius
            radii[corner * 2 + 1] = radius
        }
    }

    /**
     * Applies the tile modes to the current bitmap; with background on, the background is
     * refreshed as well.
     */
    fun refreshDrawable(background: Boolean) {
        val current = drawable
        if (current is BitmapDrawable) {
            current.setTileModeXY(tileModeX, tileModeY)
        }
        if (background) {
            updateBackgroundDrawable(true)
        }
    }

    /** Redraws the background clipped to the corners when mutate is on. */
    fun updateBackgroundDrawable(mutate: Boolean) {
        if (mutate && mutateBackground) {
            background?.invalidateSelf()
        }
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        refreshDrawable(false)
    }

    private fun hasCorners(): Boolean = isCircle || radii.any { it > 0f }

    private fun updateClipPath() {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        if (isCircle) {
            clipPath.addOval(bounds, Path.Direction.CW)
        } else {
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        }
    }

    override fun draw(canvas: Canvas) {
        if (mutateBackground && hasCorners()) {
            updateClipPath()
            val save = canvas.save()
            canvas.clipPath(clipPath)
            super.draw(canvas)
            canvas.restoreToCount(save)
        } else {
            super.draw(canvas)
        }
    }

    override fun onDraw(canvas: Canvas) {
        updateBorderRadii()
        val rounded = hasCorners()
        if (rounded) {
            updateClipPath()
            val save = canvas.save()
            canvas.clipPath(clipPath)
            drawImage(canvas)
            canvas.restoreToCount(save)
        } else {
            drawImage(canvas)
        }
        if (overlayColor != Color.TRANSPARENT && rounded) {
            // The overlay covers what lies outside the rounded shape, as a solid background would.
            overlayPaint.color = overlayColor
            val outside = Path().apply {
                addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                op(clipPath, Path.Op.DIFFERENCE)
            }
            canvas.drawPath(outside, overlayPaint)
        }
        if (borderWidthPx > 0f && borderColor != Color.TRANSPARENT) {
            val inset = borderWidthPx / 2f
            bounds.set(inset, inset, width - inset, height - inset)
            if (rounded) {
                val borderPath = Path().apply {
                    if (isCircle) addOval(bounds, Path.Direction.CW) else addRoundRect(bounds, radii, Path.Direction.CW)
                }
                canvas.drawPath(borderPath, borderPaint)
            } else {
                canvas.drawRect(bounds, borderPaint)
            }
        }
    }

    private fun drawImage(canvas: Canvas) {
        val current = drawable
        val bitmap: Bitmap? = (current as? BitmapDrawable)?.bitmap
        if (bitmap != null && (tileModeX != Shader.TileMode.CLAMP || tileModeY != Shader.TileMode.CLAMP)) {
            // A repeating image fills the view with its bitmap as a shader.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(bitmap, tileModeX, tileModeY) }
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        } else {
            super.onDraw(canvas)
        }
    }
}
