/*
 * Hosts one AppCompatSeekBar inside a horizontal LinearLayout and drives it from a DREProgressBar
 * template node. setVirtualView must run before setProgressViewData, because styling, drag
 * enabling and listener registration all read the bound node. For subscribe nodes, a
 * VVNotifyCenter listener feeds video duration and position into setDuration and setProgress.
 * While the user drags, those external updates are ignored. Drag start and stop each emit event 50
 * with a 0–1 progress, and unRegisterEventManager removes the listener again.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.progress

import com.dalveren.leego.renderv3.vaf.virtualview.view.safeCatch
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewDebug
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXProgressViewData
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoProgressUpdateData

/**
 * The layout intercepts every touch and forwards it to the seek bar, so the seek bar's own click
 * handling is bypassed, which is why the lint warning is suppressed.
 */
@SuppressLint("ClickableViewAccessibility")
class DREProgressSeekBarImpl @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null) :
    LinearLayout(context, attrs), IContainer<DREProgressBar> {

    /**
     * Also the seek bar's max, so a fraction f maps to f * 1000; for example, 0.25 becomes 250.
     */
    private val accuracy = 1000 // 使用1000作为精度基准
    private val seekBar: AppCompatSeekBar
    private var dreProgressBar: DREProgressBar? = null
    /**
     * Used as the divisor in setProgress; defaults to 3 * 60 * 1000 = 180000 ms until setDuration
     * replaces it.
     */
    private var durationMs: Long = 3 * 60 * 1000
    /**
     * Copied from the node's context in setVirtualView; the notify callback only acts on events
     * whose first argument equals this id.
     */
    private var pageId: Long? = null
    private var updateProgressCallback: IVVCallback? = null
    /**
     * Set by the seek bar's start and stop tracking callbacks; while true, setProgress leaves the
     * seek bar untouched so an incoming update does not fight the user's finger.
     */
    private var isDragging = false
    private var progressData: GXProgressViewData? = null
    /**
     * The lazy values below are computed on first read from whatever progressData holds then, and
     * later setProgressViewData calls do not recompute them.
     */
    private val progressColor: Int? by lazy {
        progressData?.strokeColor?.value(GXTemplateEngine.getContext())
    }
    private val progressDefaultColor: Int by lazy {
        Color.parseColor("#ffffff")
    }

    /**
     * Read in setThumbSize as the thumb's width and height after truncation to Int.
     */
    private val dragViewSize: Float? by lazy {
        progressData?.dotSize?.valueFloat
    }
    private val dragViewColor: Int? by lazy {
        progressData?.dotColor?.value(GXTemplateEngine.getContext())
    }
    private val progressViewBgColor: Int? by lazy {
        progressData?.trailColor?.value(GXTemplateEngine.getContext())
    }
    /**
     * Sets max before any progress is written, so every value assigned later is clamped against
     * 1000 rather than the default max.
     */
    init {
        orientation = HORIZONTAL
        seekBar = AppCompatSeekBar(context)
        val seekBarParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(seekBar, seekBarParams)
        // Turning off clipping lets the seek bar's thumb draw past the seek bar's own bounds.
        setClipChildren(false)
        setClipToPadding(false)
        // 设置最大值为1000
        seekBar.max = accuracy

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // 不需要处理
            }

            // Reports state 0 with the current position as a 0–1 fraction; for example, a progress
            // of 600 is sent as 0.6.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isDragging = true

                // 获取实际进度值 (0-1范围)
                val progressValue = (seekBar?.progress ?: 0).toFloat() / accuracy

                // 发送事件
                val eventData =
                    EventData.obtainData(
                        dreProgressBar?.context,
                        dreProgressBar,
                    )
                val eventParamMap = eventData.paramMap
                eventParamMap["state"] = 0
                eventParamMap["progress"] = progressValue
                // Start and stop share event code 50; receivers tell them apart only by the
                // "state" entry.
                dreProgressBar?.context?.eventManager?.emitEvent(50, eventData)
            }

            // Reports state 1 with the released position; clearing isDragging first lets
            // setProgress resume external updates.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isDragging = false

                // 获取实际进度值 (0-1范围)
                val progressValue = (seekBar?.progress ?: 0).toFloat() / accuracy

                // 发送事件
                val eventData =
                    EventData.obtainData(
                        dreProgressBar?.context,
                        dreProgressBar,
                    )
                val eventParamMap = eventData.paramMap
                eventParamMap["state"] = 1
                eventParamMap["progress"] = progressValue
                dreProgressBar?.context?.eventManager?.emitEvent(50, eventData)
            }
        })
        // Installs the three-layer default only when the seek bar has no progress drawable of its
        // own.
        if (seekBar.progressDrawable == null) {
            seekBar.progressDrawable = createDefaultProgressDrawable()
        }
    }
    /**
     * Builds a background layer and two ClipDrawable-wrapped layers clipped from the start edge,
     * so each layer's level shows a proportional width. The corner radius is half of 50 dp
     * converted to pixels, or 0 when StaticHelper has no instance.
     */
    private fun createDefaultProgressDrawable(): LayerDrawable {
        // 背景 Shape
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#66FFFFFF")) // 浅白色背景
            cornerRadius = StaticHelper.getInstance()?.dpToPx(50f)?.div(2)?.toFloat() ?: 0f
        }

        // 第二层进度条
        val secondaryProgress = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.parseColor("#66FFFFFF")) // 浅白色
            cornerRadius = StaticHelper.getInstance()?.dpToPx(50f)?.div(2)?.toFloat() ?: 0f
        }

        // 第三层进度条（白色）
        val primaryProgress = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
            cornerRadius = StaticHelper.getInstance()?.dpToPx(50f)?.div(2)?.toFloat() ?: 0f
        }

        // ClipDrawable 控制进度条
        val secondaryClipDrawable = ClipDrawable(secondaryProgress, Gravity.START, ClipDrawable.HORIZONTAL)
        val primaryClipDrawable = ClipDrawable(primaryProgress, Gravity.START, ClipDrawable.HORIZONTAL)

        // LayerDrawable
        val layerDrawable = LayerDrawable(arrayOf(background, secondaryClipDrawable, primaryClipDrawable))
        // These ids let the seek bar find the layers it scales, and let setSeekBarColor look
        // layers up by id instead of by index.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.secondaryProgress)
        layerDrawable.setId(2, android.R.id.progress)

        return layerDrawable
    }
    /**
     * Does nothing if the node's context offers no VVNotifyCenter. Reuses an existing callback
     * object so that the same instance is later passed to removeEventListener.
     */
    private fun registerVVNodeCallback() {
        val notifyCenter = dreProgressBar?.context?.getService(VVNotifyCenter::class.java) ?: return
        val callback = updateProgressCallback ?: object : IVVCallback {
            override fun call(vararg args: Any?): Any? {
                try {
                    // If args has fewer than two entries, the index error is caught below and
                    // reported through safeCatch.
                    val arg0 = args[0]
                    if (arg0 is Number) {
                        val vvnCallbackBindingId = arg0.toLong()
                        pageId?.let { pageId ->
                            if (vvnCallbackBindingId == pageId) {
                                val arg1 = args[1]
                                if (arg1 is VideoProgressUpdateData) {
                                    arg1.let { data ->
                                        dreProgressBar?.style?.subscribeProperty?.forEach { it ->
                                            if (it.eventType == data.observableName &&
                                                it.nid == data.observerNid
                                            ) {
                                                // The duration and position are applied only when a
                                                // subscribed property matches the event's observable
                                                // name and observer nid, and carries a non-empty
                                                // "value" prop.
                                                it.props?.forEach { jProp->
                                                    if (jProp.property?.equals("value") == true && !TextUtils
                                                            .isEmpty(jProp.value)
                                                    ) {
                                                        // Duration must be set before progress, because
                                                        // setProgress divides by durationMs.
                                                        setDuration(data.duration)
                                                        setProgress(data.currentPosition)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    "DREViewAbilityOfDreSearchResultModule#pauseVideoVVICallback".safeCatch(t, DRERenderSDK.exceptionCallback)
                }

                // Listener results are not used; null is always returned.
                return null
            }
        }
        updateProgressCallback = callback
        // 添加VVNotifyCenter的回调
        notifyCenter.addEventListener("onVideoProgressUpdate", callback)
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return dreProgressBar?.layoutInfo
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodeId(): String? {
        // Appends hashCode so that two views showing the same template node can be told apart in
        // the view debugger.
        return if (dreProgressBar == null) {
            null
        } else {
            "${dreProgressBar?.templateNode?.nodeId}: ${hashCode()}"
        }
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return dreProgressBar?.nodePath
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return dreProgressBar?.notFlattenedReason
    }

    override fun attachViews() {
    }
    /**
     * Delegates rebinding to the node and always reports false.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        dreProgressBar?.checkAndRebindImpression()
        return false
    }

    override fun destroy() {
    }

    override fun getHolderView(): View {
        return this
    }

    override fun getVirtualView(): DREProgressBar? {
        return dreProgressBar
    }

    override fun setVirtualView(dreProgressBar: DREProgressBar?) {
        this.dreProgressBar = dreProgressBar
        pageId = dreProgressBar?.context?.pageId
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 根据新的尺寸设置进度条的边界
        (seekBar.progressDrawable as? LayerDrawable)?.setBounds(0, 0, w, h)
    }

    /**
     * Always true, so touches never reach children directly and all go through onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 将触摸事件交给 SeekBar 处理

        return seekBar.onTouchEvent(event)
    }
    // 设置进度的方法（传入的currentTime为毫秒，转换为SeekBar的进度）
    fun setProgress(currentTime: Long) {
        // Uses Long arithmetic before converting to Int; for example, 45000 ms of 180000 ms gives
        // 45000 * 1000 / 180000 = 250. Positions past the duration clamp to 1000.
        if (!isDragging) {
            // 根据 currentTime 的比例计算 SeekBar 进度
            val progress = (currentTime * accuracy / durationMs).toInt()
            // 设置进度到 SeekBar，确保进度在合理范围内
            seekBar.progress = progress.coerceIn(0, accuracy)
        }
    }

    // 设置总时长的方法
    fun setDuration(duration: Long) {
        // Affects only later setProgress calls; the current seek bar position is not rescaled.
        durationMs = duration
    }
    /**
     * Any failure while applying styles is reported through ExceptionReporter and leaves the view
     * partly styled.
     */
    fun setProgressViewData(progressViewData: GXProgressViewData) {
        try {
            progressData = progressViewData
            val isSubscribeNode = dreProgressBar?.isSubscribeNode ?: false
            if (isSubscribeNode) {
                registerVVNodeCallback()
            }
            // A missing enableDrag disables the seek bar.
            seekBar.isEnabled = progressData?.enableDrag?:false

            val progressColor = this.progressColor ?: progressDefaultColor
            // 102 equals 0x66, the same alpha used by the default background layer.
            val bgColor = progressViewBgColor ?: Color.argb(102, 255, 255, 255)
            setSeekBarColor(progressColor, bgColor)
            // 设置进度条高度
            val heightFloat = (progressViewData.progressBarHeight ?: GXSize.create(4)).valueFloat
            // The layoutParams here are the ones attached in init, so the height changes in place
            // before requestLayout.
            seekBar.layoutParams.height = heightFloat.toInt()
            seekBar.requestLayout()

            // A false or missing showDotView hides the thumb by tinting it transparent instead of
            // removing it.
            if (progressViewData.showDotView == true) {
                val dragViewSize = this.dragViewSize?.toInt()
                val dragViewColor = this.dragViewColor ?: Color.TRANSPARENT
                setThumbSize(dragViewSize, dragViewColor)
            }else{
                seekBar.thumbTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            }
            progressViewData.value?.let {
                // The value is a fraction; for example, 0.4 becomes 400, and 1.5 becomes 1500,
                // which clamps to 1000.
                var progress = (it * accuracy).toInt()
                progress = progress.coerceIn(0, accuracy)
                seekBar.progress = progress
            }
        }catch (e: Throwable){
            ExceptionReporter.report(e)
        }
    }
    /**
     * With no size, the existing thumb is kept. A transparent color leaves the oval without a fill
     * color.
     */
    private fun setThumbSize(size: Int?, color: Int) {
        size ?: return

        val thumbDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            if (color != Color.TRANSPARENT) {
                setColor(color)
            }
            setSize(size, size)
            setBounds(0, 0, size, size)
        }

        seekBar.setThumb(thumbDrawable)
        // Half-size horizontal padding keeps the thumb inside the view at both ends; for example,
        // a 24 px thumb gets 12 px on each side.
        val padding = size / 2
        seekBar.setPadding(padding, 0, padding, 0)
    }
    /**
     * Replaces a non-LayerDrawable progress drawable with the default one first. The background is
     * recolored only when it is a GradientDrawable. The two progress layers are tinted with
     * SRC_IN, which keeps each layer's shape and alpha coverage but swaps its color.
     */
    private fun setSeekBarColor(progressColor: Int, bgColor: Int) {
        // 进度条不是 LayerDrawable 时使用默认样式
        ((seekBar.progressDrawable as? LayerDrawable)
            ?: createDefaultProgressDrawable().also { seekBar.progressDrawable = it }).let { layerDrawable ->
            // 获取第一层（背景层）
            val backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background)
            if (backgroundDrawable is GradientDrawable) {
                backgroundDrawable.setColor(bgColor)
            }
            // 获取第二层（次要进度条）
            val secondProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress)
            // 设置次要进度条颜色
            secondProgressDrawable.colorFilter = PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN)

            // 获取第三层（主要进度条）
            val progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress)
            // 设置主要进度条颜色
            progressDrawable.colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)

            // 更新 LayerDrawable
            layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondProgressDrawable)
            // Writes the filtered drawables back under their ids before the view is invalidated.
            layerDrawable.setDrawableByLayerId(android.R.id.progress, progressDrawable)

            // 刷新视图
            invalidate()
        }
    }

    /**
     * Does nothing when the node, its notify center or the callback is absent. Clearing the stored
     * callback makes the next registerVVNodeCallback create a new one.
     */
    fun unRegisterEventManager() {
        // 移除监听器
        dreProgressBar?.context?.getService(VVNotifyCenter::class.java)?.let { notifyCenter ->
            updateProgressCallback?.let { callback ->
                notifyCenter.removeEventListener("onVideoProgressUpdate", callback)
                updateProgressCallback = null
            }
        }
    }

}
