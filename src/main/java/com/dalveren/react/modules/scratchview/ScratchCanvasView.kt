package com.dalveren.react.modules.scratchview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.target.BaseTarget

/**
 * The scratch layer of a ScratchCardView: a cover (the placeholder colour, with the placeholder
 * image drawn over it once loaded) that the finger erases with a round brush. After each stroke
 * the cleared share of the cover goes to the reveal listener; once it reaches revealFullAtRatio the
 * card counts as revealed and the listener is told the scratch ended.
 */
internal class ScratchCanvasView(context: Context, baseContext: BaseContext) : View(context) {

    /** Made on the first placeholder image, so a card with a plain colour cover needs no loader. */
    private val imageRequests by lazy { ImageLoaderManager.getLoader(baseContext).createRequests(context) }
    private var revealListener: ScratchListener? = null

    private var placeHolderImage: Bitmap? = null
    private var placeHolderColor: Int = Color.LTGRAY
    private var revealFullAtRatio: Float = 0.5f
    private var scratchEnabled: Boolean = true

    /** The cover drawn on screen; erased pixels become transparent. */
    private var cover: Bitmap? = null
    private var coverCanvas: Canvas? = null

    private val path = Path()
    private var started = false
    private var revealed = false

    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 30f * context.resources.displayMetrics.density
    }

    fun setRevealListener(listener: ScratchListener?) {
        revealListener = listener
    }

    /** Loads the image that covers the card; until it arrives the cover is the plain colour. */
    fun setPlaceHolder(placeHolder: String) {
        imageRequests.asBitmap().loadUrl(placeHolder).into(object : BaseTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap) {
                placeHolderImage = resource
                drawCover()
            }
        })
    }

    /** A colour string such as "#RRGGBB"; one that does not parse keeps the current colour. */
    fun setPlaceHolderColor(placeHolderColor: String) {
        try {
            this.placeHolderColor = Color.parseColor(placeHolderColor)
        } catch (e: IllegalArgumentException) {
            return
        }
        drawCover()
    }

    fun setRevealFullAtRatio(revealFullAtRatio: Float) {
        this.revealFullAtRatio = revealFullAtRatio
    }

    /** The brush width in dp. */
    fun setScratchBrushSize(scratchBrushSize: Float) {
        erasePaint.strokeWidth = scratchBrushSize * resources.displayMetrics.density
    }

    fun setScratchEnabled(scratchEnabled: Boolean) {
        this.scratchEnabled = scratchEnabled
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) {
            return
        }
        val oldCover = cover
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        coverCanvas = Canvas(cover!!)
        if (started && oldCover != null) {
            coverCanvas?.drawBitmap(oldCover, null, Rect(0, 0, w, h), null)
            invalidate()
        } else {
            drawCover()
        }
    }

    /** Paints a fresh, whole cover; any scratching so far is lost, so it is done only before one. */
    private fun drawCover() {
        val canvas = coverCanvas ?: return
        if (started) {
            return
        }
        canvas.drawColor(placeHolderColor, PorterDuff.Mode.SRC)
        placeHolderImage?.let {
            canvas.drawBitmap(it, null, Rect(0, 0, width, height), null)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cover?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!scratchEnabled || revealed || coverCanvas == null) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                path.reset()
                path.moveTo(event.x, event.y)
                if (!started) {
                    started = true
                    revealListener?.onScratchStart()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                coverCanvas?.drawPath(path, erasePaint)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                path.lineTo(event.x, event.y)
                coverCanvas?.drawPath(path, erasePaint)
                path.reset()
                invalidate()
                val progress = clearedRatio()
                revealListener?.onScratchProgress(progress)
                if (progress >= revealFullAtRatio) {
                    revealed = true
                    revealListener?.onScratchEnd()
                }
            }
        }
        return true
    }

    /** The share of the cover already erased, sampled every 8 pixels each way. */
    private fun clearedRatio(): Float {
        val bitmap = cover ?: return 0f
        var total = 0
        var cleared = 0
        var y = 0
        while (y < bitmap.height) {
            var x = 0
            while (x < bitmap.width) {
                total++
                if (Color.alpha(bitmap.getPixel(x, y)) == 0) {
                    cleared++
                }
                x += 8
            }
            y += 8
        }
        return if (total == 0) 0f else cleared.toFloat() / total
    }
}
