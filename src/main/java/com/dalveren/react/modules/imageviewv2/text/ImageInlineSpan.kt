/*
 * Span that loads an image asynchronously and draws it inline within text. Construction converts
 * the requested size from DIP to pixels and gets a loader bound to the themed context. Attaching
 * to the window starts a request sized to those pixels. The result arrives through
 * InlineImageTarget, which stores the drawable here and invalidates the TextView. Until then draw
 * paints nothing, while getSize already reserves the full width and height, so the text does not
 * reflow when the image appears.
 */
package com.dalveren.react.modules.imageviewv2.text

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.ReadableMap
import com.facebook.shopee.react.uimanager.PixelUtil
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.views.text.TextInlineImageSpan
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageLoaderRequests
import com.dalveren.core.imageloader.ImageSource
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.react.modules.imageviewv2.ResizeModes

class ImageInlineSpan(
    baseContext: BaseContext,
    context: ThemedReactContext,
    height: Int,
    width: Int,
    @JvmField val headers: ReadableMap?,
    @JvmField val resizeMode: String?,
    @JvmField val uri: Uri?,
    @JvmField val tintColor: Int
) : TextInlineImageSpan() {
    @JvmField
    val loader: ImageLoaderRequests
    @JvmField
    val target: InlineImageTarget

    @JvmField
    val context: Context = context

    @JvmField
    val width = PixelUtil.toPixelFromDIP(width.toFloat()).toInt()
    @JvmField
    val height = PixelUtil.toPixelFromDIP(height.toFloat()).toInt()

    @JvmField
    var drawable: Drawable? = null

    // Set as the drawable callback and invalidated once the image is ready.
    @JvmField
    var textView: TextView? = null

    init {
        loader = ImageLoaderManager.getLoader(baseContext).with(context)
        target = InlineImageTarget(this)
    }

    override fun onStartTemporaryDetach() {}

    override fun onFinishTemporaryDetach() {}

    override fun onAttachedToWindow() {

        // Without headers the Uri itself is the load source; with headers it is wrapped together
        // with a string map of them.
        var source: Any? = uri

        if (headers != null) {
            val keys = headers.keySetIterator()
            val convertMap = hashMapOf<String,String>()
            while (keys.hasNextKey()) {
                val key = keys.nextKey()
                // Null header values become empty strings, so the map holds only non-null values.
                val value = headers.getString(key) ?: ""
                convertMap[key] = value
            }
            source = ImageSource(uri.toString(), convertMap)
        }

        val builder = loader.loadObject(source)
        builder.overrideSize(width, height)
        builder.setThumbnailSize(width, height)

        // The Android scale types derived from the resize mode are folded into the three the
        // loader supports; unmatched modes keep the builder's default.
        when (ResizeModes.toScaleType(resizeMode)) {
            ImageView.ScaleType.CENTER_CROP -> builder.scaleType = ScaleType.CENTER_CROP
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_END -> builder.scaleType = ScaleType.FIT_CENTER
            ImageView.ScaleType.CENTER_INSIDE,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.CENTER -> builder.scaleType = ScaleType.CENTER_INSIDE
            else -> {}
        }
        val activity = findActivity(context)
        // The request is skipped only when an Activity is found and is already destroyed; a
        // context with no Activity behind it still loads.
        if (activity == null || !activity.isDestroyed) {
            builder.into(target)
        }
    }

    override fun onDetachedFromWindow() {
        loader.intoTarget(target)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        if (fm != null) {
            // The image sits entirely above the baseline: ascent is its negative height and
            // nothing descends, so the line grows to fit it, and the returned width is the
            // horizontal space it takes.
            fm.ascent = -height
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        return width
    }

    // Called for drawing.
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (drawable == null) {
            return
        }
        // Bounds use the drawable's intrinsic size, not the span's width and height.
        drawable!!.setBounds(0, 0, drawable!!.intrinsicWidth, drawable!!.intrinsicHeight)
        if (tintColor != 0) {
            drawable!!.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
        // With the text view as the drawable's callback, invalidation from the drawable redraws
        // the text.
        drawable!!.callback = textView
        canvas.save()
        // center the image vertically
        val transY = y + (paint.descent().toInt() - (paint.descent() - paint.ascent()).toInt() / 2) - (drawable!!.bounds.bottom - drawable!!.bounds.top) / 2
        canvas.translate(x, transY.toFloat())
        try {
            // An exception thrown while drawing leaves the image out of this frame, and the canvas
            // is still restored afterwards.
            drawable!!.draw(canvas)
        } catch (e:Exception) {
            //do nothing
        }
        canvas.restore()
    }

    override fun getDrawable(): Drawable? {
        return drawable
    }

    override fun getHeight(): Int {
        return height
    }

    override fun getWidth(): Int {
        return width
    }

    override fun setTextView(view: TextView?) {
        textView = view
    }

    companion object {

        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            if (context is Activity) {
                return context
            } else if (context is ContextWrapper) {
                return findActivity(context.baseContext)
            }
            return null
        }
    }
}
