/*
 * Draws an image inside text at a fixed size, converting the width and height from DIP to pixels
 * in the constructor. Attaching to the window starts a load through the shared loader, with header
 * entries built from props when they are given. InlineImageTarget stores the result in drawable
 * and invalidates textView, which prompts a new draw call. getSize reserves the pixel width and
 * lays the height above the baseline. draw centers the drawable vertically on the text line and
 * draws nothing until a drawable has arrived. setTextView must have been called for that redraw to
 * reach a view.
 */
package com.dalveren.react.modules.imageview.text

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.text.TextInlineImageSpan
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageLoaderRequests
import com.dalveren.core.imageloader.ImageSource
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.react.modules.imageview.ScaleTypeMapper

class ShopeeInlineImageSpan(
    baseContext: BaseContext,
    private val context: ThemedReactContext,
    height: Int,
    width: Int,
    private val props: ReadableMap?,
    private val scaleType: String?,
    private val imageUri: Uri?,
    private val tintColor: Int
) : TextInlineImageSpan() {
    /**
     * Stays null until InlineImageTarget sets it; draw returns early while it is null.
     */
    @JvmField
    var drawable: Drawable? = null
    /**
     * Set through setTextView; it becomes the drawable's callback and is invalidated after each
     * load.
     */
    @JvmField
    var textView: TextView? = null
    /**
     * Pixel values computed in init, not the DIP values passed to the constructor.
     */
    private val width: Int
    private val height: Int
    private val requestBuilder: ImageLoaderRequests
    private val target: InlineImageTarget

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (drawable == null) return
        // Bounds follow the drawable's intrinsic size, not width or height, so the drawn image can
        // differ from the space getSize reserved.
        drawable!!.setBounds(0, 0, drawable!!.intrinsicWidth, drawable!!.intrinsicHeight)
        // Transparent means no tint; any other color replaces the image's colors under SRC_IN
        // while keeping its alpha.
        if (tintColor != Color.TRANSPARENT) {
            drawable!!.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }
        drawable!!.callback = textView
        canvas.save()
        val textHeight = (paint.descent() - paint.ascent()).toInt()
        // Example: with baseline y=100, ascent -20 and descent 5, textHeight is 25 and linePos is
        // 100+5-12=93. A 30px-tall drawable is then translated to 78, spanning 78 to 108 around
        // 93.
        val linePos = y + paint.descent().toInt() - textHeight / 2 // center the image along the center line of the text
        canvas.translate(
            x,
            (linePos - (drawable!!.bounds.bottom - drawable!!.bounds.top) / 2).toFloat()
        )
        // ignore if any exception during drawing
        try {
            drawable!!.draw(canvas)
        } catch (_e: Exception) {
        }
        // Pairs with save so the translate does not shift later text drawing.
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm can be null when only the width is needed. For a height of 60px, ascent and top
        // become -60 and descent and bottom 0, so the image sits entirely above the baseline.
        fm?.apply {
            ascent = height * -1
            descent = 0
            top = ascent
            bottom = 0
        }
        return width
    }

    override fun getDrawable(): Drawable? {
        return drawable
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getHeight(): Int {
        return height
    }

    //不使用临时脱离
    override fun onStartTemporaryDetach() {
        //no op
    }

    //不使用临时脱离
    override fun onFinishTemporaryDetach() {
        //no op
    }

    override fun onAttachedToWindow() {
        val src: Any?

        if (props != null) {
            // Each prop becomes a header entry, and a null string value is stored as an empty
            // string.
            val iterator = props.keySetIterator()
            val headers = HashMap<String, String>()
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                headers[key] = props.getString(key) ?: ""
            }
            src = ImageSource(imageUri.toString(), headers)
        } else {
            // Without props, the Uri itself is handed to the loader.
            src = imageUri
        }

        val builder = requestBuilder.loadObject(src).apply {
            // Both the load size and the thumbnail size are set to the span's pixel size.
            overrideSize(width, height)
            setThumbnailSize(width, height)

            // FIT_START and FIT_END become FIT_CENTER, and FIT_XY and CENTER become CENTER_INSIDE.
            // Any other result leaves the builder's scale type unchanged.
            when (ScaleTypeMapper.toScaleType(this@ShopeeInlineImageSpan.scaleType)) {
                ImageView.ScaleType.FIT_CENTER,
                ImageView.ScaleType.FIT_START,
                ImageView.ScaleType.FIT_END -> this.scaleType = ScaleType.FIT_CENTER
                ImageView.ScaleType.CENTER_INSIDE,
                ImageView.ScaleType.FIT_XY,
                ImageView.ScaleType.CENTER -> this.scaleType = ScaleType.CENTER_INSIDE
                ImageView.ScaleType.CENTER_CROP -> this.scaleType = ScaleType.CENTER_CROP
                else -> {}
            }
        }

        val activity = findActivity(context)
        // The load is skipped only for a destroyed activity. When no Activity is found in the
        // context chain, it still loads.
        if (activity == null || !activity.isDestroyed) {
            builder.into(target)
        }

    }

    override fun onDetachedFromWindow() {
        // Hands the same target used when attaching to the loader's intoTarget.
        requestBuilder.intoTarget(target)
    }

    override fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    companion object {
        @JvmStatic
        fun findActivity(context: Context): Activity? {
            if (context is Activity) {
                return context
            }
            if (context is ContextWrapper) {
                return findActivity(context.baseContext)
            }
            return null
        }
    }

    init {
        // At density 3, a width of 20 DIP becomes 60px; toInt drops any fraction.
        this.width = PixelUtil.toPixelFromDIP(width.toFloat()).toInt()
        this.height = PixelUtil.toPixelFromDIP(height.toFloat()).toInt()

        // The loader is bound to the React context once, and one target is reused across attach
        // cycles, so every delivery updates this span.
        requestBuilder = ImageLoaderManager.getLoader(baseContext).with(context)
        target = InlineImageTarget(this)
    }
}
