/*
 * Draws a number keyboard on top of KeyboardView's own rendering. After super.onDraw, it repaints
 * keys whose first code is -7 with the empty-key background, and keys with -5 with the same
 * background plus their label or a centred icon. drawKey in the companion sizes a drawable to a
 * key, applies the key's state and draws it.
 */
package com.dalveren.dalnezo.auth.safekeyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.beeasy.toppay.R

public class NumberKeyboard(context: Context, attrs: AttributeSet?) : KeyboardView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no keys, nothing extra is drawn; keys with any other first code keep the base
        // drawing.
        for (key in this.keyboard.keys ?: return) {
            val keyCode = key.codes[0]
            when (keyCode) {
                -7 -> {
                    val emptyKey = resources.getDrawable(R.drawable.spp_bg_empty_key)
                    drawKey(emptyKey, canvas, key)
                }
                -5 -> {
                    val deleteKey = resources.getDrawable(R.drawable.spp_bg_empty_key)
                    drawKey(deleteKey, canvas, key)
                    val keyTextColor: Int = keyTextColor
                    val bounds = Rect()
                    val paint = Paint()
                    paint.textAlign = Paint.Align.CENTER
                    paint.isAntiAlias = true
                    paint.color = keyTextColor
                    val label: String? = key.label?.let { formatLabel(it).toString() }
                    if (label != null) {
                        // A multi-character label on a single-code key uses the bold
                        // labelTextSize; anything else uses keyTextSize.
                        if (label.length > 1 && key.codes.size < 2) {
                            paint.textSize = labelTextSize
                            paint.typeface = Typeface.DEFAULT_BOLD
                        } else {
                            paint.textSize = keyTextSize
                            paint.typeface = Typeface.DEFAULT
                        }
                        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
                        paint.getTextBounds(key.label.toString(), 0, key.label.length, bounds)
                        // x is the key's horizontal centre, and y adds half the text height to the
                        // vertical centre to roughly centre the glyphs. For example, y 200, height
                        // 100 and text height 30 give a baseline of 265.
                        canvas.drawText(
                            key.label.toString(),
                            1.0f * (key.x + key.width / 2),
                            (key.y + key.height / 2) * 1.0f + bounds.height() / 2,
                            paint
                        )
                        paint.setShadowLayer(0f, 0f, 0f, 0)
                    } else {
                        // Centres the icon at its intrinsic size; for example, key x 0, width 120
                        // and a 48-pixel icon give left 36 and right 84.
                        val iconRect = Rect(
                            key.x + (key.width - key.icon.intrinsicWidth) / 2,
                            key.y + (key.height - key.icon.intrinsicHeight) / 2,
                            key.x + (key.width - key.icon.intrinsicWidth) / 2 + key.icon.intrinsicWidth,
                            key.y + (key.height - key.icon.intrinsicHeight) / 2 + key.icon.intrinsicHeight
                        )
                        key.icon.bounds = iconRect
                        key.icon.setState(key.currentState())
                        key.icon.draw(canvas)
                    }
                }
            }
        }
    }

    public companion object {

        @JvmStatic
        fun drawKey(drawable: Drawable, canvas: Canvas, key: SafeKeyboard.Key) {
            val dirtyBounds = drawable.bounds
            // Bounds are reset only when their right or bottom differs from the key's width or
            // height; for example, a key at x 0 with width 100 keeps bounds whose right is 100.
            if (key.width != dirtyBounds.right || key.height != dirtyBounds.bottom) {
                drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
            }
            drawable.setState(key.currentState())
            drawable.draw(canvas)
        }
    }
}
