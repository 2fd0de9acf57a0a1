/*
 * Gives a view an outline with a separate radius for each corner by tracing a clockwise path
 * around the view's current bounds. On Android R and later that path becomes the outline. Earlier
 * versions get a plain rounded rectangle that uses only the top-left radius, so the other three
 * radii have no effect there.
 */
package com.ixbevo.dynamic.utils

import android.graphics.Outline
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundedCornerOutline(
    private val topLeftRadius: Float,
    private val topRightRadius: Float,
    private val bottomRightRadius: Float,
    private val bottomLeftRadius: Float
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val path = Path()
        // The bounds are read on each call, so the outline follows the view's latest width and
        // height.
        val rect = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())

        path.moveTo(rect.left, rect.top + topLeftRadius)

        // Top-left corner
        path.arcTo(
            RectF(rect.left, rect.top, rect.left + 2 * topLeftRadius, rect.top + 2 * topLeftRadius),
            180f, 90f
        )
        path.lineTo(rect.right - topRightRadius, rect.top)

        // Top-right corner
        path.arcTo(
            RectF(
                rect.right - 2 * topRightRadius,
                rect.top,
                rect.right,
                rect.top + 2 * topRightRadius
            ),
            270f, 90f
        )
        path.lineTo(rect.right, rect.bottom - bottomRightRadius)

        // Bottom-right corner
        path.arcTo(
            RectF(
                rect.right - 2 * bottomRightRadius,
                rect.bottom - 2 * bottomRightRadius,
                rect.right,
                rect.bottom
            ),
            0f, 90f
        )
        path.lineTo(rect.left + bottomLeftRadius, rect.bottom)

        // Bottom-left corner
        path.arcTo(
            RectF(
                rect.left,
                rect.bottom - 2 * bottomLeftRadius,
                rect.left + 2 * bottomLeftRadius,
                rect.bottom
            ),
            90f, 90f
        )
        path.close()

        when {
            // Outline.setPath is only available from API 30, which is why the version check is
            // needed.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> outline.setPath(path)
            else -> outline.setRoundRect(Rect(0, 0, view.width, view.height), topLeftRadius)
        }

    }
}
