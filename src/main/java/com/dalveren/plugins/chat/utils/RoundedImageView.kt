/*
 * Clips an image view to a rectangle with per-corner radii, which come from XML or are all set at
 * once by setRadius.
 */
package com.dalveren.plugins.chat.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.beeasy.toppay.R

class RoundedImageView : AppCompatImageView {
    private val cornerRadii: FloatArray

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0)
        adjustViewBounds = a.getBoolean(0, true)
        // Index 3 is the shared radius that each corner index falls back to; cornerRadii stores x
        // and y pairs clockwise from top-left.
        val radius = a.getDimension(3, 0f)
        val tlRadius = a.getDimension(4, radius)
        val trRadius = a.getDimension(5, radius)
        val blRadius = a.getDimension(1, radius)
        val brRadius = a.getDimension(2, radius)
        cornerRadii = floatArrayOf(tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, blRadius, blRadius)
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadii, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    fun setRadius(radius: Int) {
        val size = cornerRadii.size
        cornerRadii[0] = radius.toFloat()
        // fill the rest of the array by doubling the copied range each pass
        var k = 1
        // Each pass copies the filled prefix after itself, so with 8 entries the filled part grows
        // 1, 2, 4, 8 and every entry ends up equal to radius. No redraw is requested here.
        while (k < size) {
            System.arraycopy(cornerRadii, 0, cornerRadii, k, Math.min(size - k, k))
            k += k
        }
    }
}
