/*
 * Renders a floating icon on a view taken from DynamicRegistry rather than one it creates, and
 * controls when and where that shared view appears. Layout attributes are parsed either straight
 * into the node's fields or into an ImageTargetAttributes object that applyAttributes copies back.
 * On bind, daily and total counters stored under the material id can hide the view; these counters
 * rise each time the view is closed. Otherwise a close callback is installed and, once per new
 * material id, a delayed show is scheduled for either the drag or the slide bubble style. Both
 * show paths end in loadIcon, which sets layout params and loads the image.
 */
package com.ixbevo.dynamic.render

import com.ixbevo.dynamic.base.ArgsBuilder
import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.CcmsConfigReader
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.dalveren.app.util.DeferredRunnable
import com.ixbevo.dynamic.DynamicRegistry
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.ImageTargetAttributes
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView
import com.ixbevo.dynamic.render.view.floating.SlideBubbleConfig
import com.ixbevo.dynamic.utils.StringUtils
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamic.wrapper.LifecycleCallback
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Node whose view comes from the registry entry for the context's access key; the fields below are
 * set by parsing and read when binding and showing.
 */
class FloatingNode(context: DUContext) : ViewBindingNode<View, BaseAttributes>(context) {

    /**
     * The date is formatted each time the prefix is read, so every daily key uses the day on which
     * it is made. The default locale
     * and time zone decide the day.
     */
    companion object {
        // 使用自然日作为轮次分隔
        val DAILY_KEY_PREFIX: String
            get() = "DUFloatingNode_Key_${SimpleDateFormat("yyyy-MM-dd").format(Date())}_daily_"
    }

    var imageUrl: String? = null
    var targetIdentifier: String? = null
    var materialId: String = ""
    /**
     * Daily and total limits; the check in onAttributesBind runs only when both are above zero.
     */
    var dailyLimit = 0
    var totalLimit = 0
    var targetPoint: String = TargetPoint.LEFT_TOP.value
    var type: String = "drag"
    var slideBubbleConfig: JsonObject? = null
    /**
     * Offsets in pixels after toPixels, used as negated right and bottom margins in the
     * bottom-right placement.
     */
    var offsetX: Int = 0
    var offsetY: Int = 0
    /**
     * Material id for which a show was last scheduled; it starts empty, so an empty materialId
     * never schedules a show.
     */
    var lastMaterialId = ""


    override fun createAttributes(): BaseAttributes {
        return ImageTargetAttributes()
    }

    override fun applyAttributes(parsed: BaseAttributes) {
        val imageTargetAttributes = parsed as ImageTargetAttributes
        super.applyAttributes(imageTargetAttributes)
        // ImageTargetAttributes fields are reused here: index carries offsetX, duration carries
        // offsetY, x the daily limit, y the total limit and extraData the slide bubble config,
        // matching parseLayoutAttributes.
        offsetX = imageTargetAttributes.index
        offsetY = imageTargetAttributes.duration
        // Empty strings from parseLayoutAttributes become null again, so later null checks treat
        // an absent URL or target alike.
        imageUrl = parsed.imageURL.ifEmpty { null }
        targetIdentifier = parsed.targetIdentifier.ifEmpty { null }
        materialId = parsed.materialId
        dailyLimit = parsed.x
        totalLimit = parsed.y
        targetPoint = imageTargetAttributes.targetPoint
        type = imageTargetAttributes.type
        slideBubbleConfig = imageTargetAttributes.extraData
    }


    /**
     * Builds a new FloatingNode for each call, so no field state is shared between nodes.
     */
    class Factory : NodeFactory {

        override fun createNode(context: DUContext): ElementNode {
            return FloatingNode(context)
        }
    }

    /**
     * Left empty and without the super call, so no node type binding happens for this node.
     */
    @SuppressLint("MissingSuperCall")
    override fun bindNodeType(nodeType: NodeRenderer.NodeType, view: View?, group: ViewGroup?) {
    }

    override fun addToParent(group: ViewGroup?, view: View) {
        // 视图来自注册表，无需添加到父布局
    }

    /**
     * Fills the fields directly from the raw attributes, using the same keys and defaults as
     * parseLayoutAttributes.
     */
    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, context: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, context)
        offsetX = toPixels(getFloatOrDefault(attrs["offsetX"] as JsonElement?, context, 0f))
        offsetY = toPixels(getFloatOrDefault(attrs["offsetY"] as JsonElement?, context, 0f))
        imageUrl = getString(attrs["imageURL"] as JsonElement?, context)
        targetIdentifier = getString(attrs["targetIdentifier"] as JsonElement?, context)
        materialId = getStringOrDefault(attrs["materialID"] as JsonElement?, context, "")
        dailyLimit = getInt(attrs["displayDailyLimit"] as JsonElement?, context)
        totalLimit = getInt(attrs["displayTotalLimit"] as JsonElement?, context)
        // Without a targetPoint attribute the current value is kept, whereas parseLayoutAttributes
        // falls back to LEFT_TOP.
        if (attrs["targetPoint"] != null) {
            targetPoint = getStringOrDefault(
                attrs["targetPoint"] as JsonElement?,
                context,
                TargetPoint.LEFT_TOP.value
            )
        }
        type = getStringOrDefault(attrs["type"] as JsonElement?, context, "drag")
        slideBubbleConfig = evaluate(attrs["slideBubbleConfig"] as JsonElement?, context)
    }

    override fun parseLayoutAttributes(
        attrs: Map<String, JsonElement>,
        context: ArgsBuilder?
    ): BaseAttributes {
        // The cast relies on the attributes object being an ImageTargetAttributes, the type
        // createAttributes returns.
        val imageTargetAttributes = super.parseLayoutAttributes(attrs, context) as ImageTargetAttributes
        imageTargetAttributes.index = toPixels(getFloatOrDefault(attrs["offsetX"] as JsonElement?, context, 0f))
        imageTargetAttributes.duration = toPixels(getFloatOrDefault(attrs["offsetY"] as JsonElement?, context, 0f))
        imageTargetAttributes.imageURL = getString(attrs["imageURL"] as JsonElement?, context) ?: ""
        imageTargetAttributes.targetIdentifier = getString(attrs["targetIdentifier"] as JsonElement?, context) ?: ""
        imageTargetAttributes.materialId = getStringOrDefault(attrs["materialID"] as JsonElement?, context, "")
        imageTargetAttributes.x =  getInt(attrs["displayDailyLimit"] as JsonElement?, context)
        imageTargetAttributes.y = getInt(attrs["displayTotalLimit"] as JsonElement?, context)
        imageTargetAttributes.targetPoint = if (attrs["targetPoint"] != null) {
            getStringOrDefault(attrs["targetPoint"] as JsonElement?, context, TargetPoint.LEFT_TOP.value)
        } else {
            TargetPoint.LEFT_TOP.value
        }
        imageTargetAttributes.type = getStringOrDefault(attrs["type"] as JsonElement?, context, "drag")
        imageTargetAttributes.extraData = evaluate(attrs["slideBubbleConfig"] as JsonElement?, context)
        return imageTargetAttributes
    }

    @SuppressLint("RtlHardcoded")
    override fun onAttributesBind(attrs: Map<String, JsonElement>, context: ArgsBuilder?) {
        // There is no view when the registry has no entry, and then nothing is bound.
        val currentView = view ?: return
        // A non-visible state is applied at once and skips the limit check, the close callback and
        // scheduling.
        if (visibility != View.VISIBLE) {
            (currentView as DynamicFloatingView).visibility = visibility
            return
        }

        val storage = WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler
        val storageKey = "$DAILY_KEY_PREFIX$materialId"
        val totalStorageKey = "DUFloatingNode_Key_total_${materialId}"
        // Example: with dailyLimit 2, totalLimit 5 and stored counts 2 and 1, dailyHas >=
        // dailyLimit, so the view is hidden; if either limit is 0, no check runs.
        if (dailyLimit > 0 && totalLimit > 0) {
            val dailyHas = storage.load(storageKey)?.asInt ?: 0
            val totalHas = storage.load(totalStorageKey)?.asInt ?: 0
            if (dailyHas >= dailyLimit || totalHas >= totalLimit) {
                // 两个条件均不满足时可以展示
                (view as DynamicFloatingView?)?.visibility = View.GONE
                return
            }
        }
        (view as DynamicFloatingView?)?.let {
            // Each close reads both counters fresh and stores them raised by one, so closes are
            // what the limits count; tracking entries for click_close_icon are reported as clicks.
            it.setCloseCallback {
                val dailyHas = storage.load(storageKey)?.asInt ?: 0
                val totalHas = storage.load(totalStorageKey)?.asInt ?: 0
                storage.put(storageKey, true, dailyHas + 1)
                storage.put(totalStorageKey, true, totalHas + 1)
                this.filterTrackingByOperation("click_close_icon")?.forEach { item ->
                    item.operation = "click"
                    WrapperRegistry.getWrapper(duContext.accessKey).coreHandler
                    DynamicBiTracker.INSTANCE.click(item.data, item.pageType, item.pageSection, item.targetType)
                }
            }
        }
        // Scheduling happens once per material id, so repeated binds with the same id neither
        // reset nor reshow the view.
        if (materialId != lastMaterialId) {
            lastMaterialId = materialId
            val floatingView = view as DynamicFloatingView
            val ccmsConfigReader = WrapperRegistry.getWrapper(duContext.accessKey).primaryHandler as CcmsConfigReader
            var delayLocateTime = ccmsConfigReader.getInt(0, "spp_homepage_dynamic_android", "floating_bubble_delay_locate_time")
            var delayShowTime = ccmsConfigReader.getInt(0, "spp_homepage_dynamic_android", "floating_bubble_delay_show_time")
            // A config value of 0 is treated as unset and replaced by 1800 and 1500 milliseconds,
            // the delays later given to postDelayed.
            if (delayLocateTime == 0) {
                delayLocateTime = 1800
            }
            if (delayShowTime == 0) {
                delayShowTime = 1500
            }
            // reset runs before the new type and delays are applied; each show callback rechecks
            // the view type when it finally runs.
            floatingView.reset()
            if (type == "drag" ) {
                floatingView.type = type
                floatingView.postDelayed({ this.showDragBubble(floatingView, attrs, context, delayShowTime) }, delayLocateTime.toLong())
            } else if (type == "slideBubble") {
                // Read as a float and truncated by toLong for postDelayed; the default 0 posts
                // with no added delay.
                val delayTime = ccmsConfigReader.getFloat("spp_homepage_dynamic_android", "floating_slide_bubble_delay_time", 0f)
                // Slide settings come from slideBubbleConfig, with defaults of 500, 0.4, 70, 3000
                // and 0 passed in.
                val duration = getIntOrDefault(slideBubbleConfig?.get("animationDurationTime"), context, 500)
                val alpha = getFloatOrDefault(slideBubbleConfig?.get("animationAlpha"), context, 0.4f)
                val animationDistance = getFloatOrDefault(slideBubbleConfig?.get("animationDistance"), context, 70f)
                val animationRevealTime = getIntOrDefault(slideBubbleConfig?.get("animationRevealTime"), context, 3000)
                val animationTopRevealTime = getIntOrDefault(slideBubbleConfig?.get("animationTopRevealTime"), context, 0)
                floatingView.setSlideBubbleType(SlideBubbleConfig(duration.toLong(), alpha, animationDistance, animationRevealTime.toLong(), animationTopRevealTime.toLong()))
                (view as DynamicFloatingView?)?.postDelayed({ this.showSlideBubble(floatingView, attrs, context) }, delayTime.toLong())
            }
        }
    }

    /**
     * Runs after delayLocateTime and returns if the view's type is no longer drag. The view must
     * have a ViewGroup parent, or the cast throws. Base attribute binding happens here at show
     * time, not in onAttributesBind.
     */
    fun showDragBubble(floatingView: DynamicFloatingView, attrs: Map<String, JsonElement>, context: ArgsBuilder?, delayShowTime: Int) {
        if (floatingView.type != "drag")  return
        val parent = floatingView.parent as ViewGroup
        val targetView = targetIdentifier?.let {
            val key = ViewRegistry.joinKey(duContext.accessKey, it)
            ViewRegistry.getView(key)
        }
        val layoutParams = FrameLayout.LayoutParams(width, height)
        super.onAttributesBind(attrs, context)
        // When a registered target view is found, placement is handed to DeferredRunnable, posted
        // on that target after delayShowTime; otherwise the view is pinned bottom-right.
        if (!StringUtils.isEmpty(targetIdentifier) && targetView != null) {
            targetView.postDelayed(DeferredRunnable(floatingView, parent, targetView, this, layoutParams, 1), delayShowTime.toLong())
        } else {
            layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
            // Negative margins push the view outward: offsetX 20 gives a right margin of -20,
            // moving the view 20 px to the right, past the parent's right edge.
            layoutParams.setMargins(0, 0, -offsetX, -offsetY)
            loadIcon(floatingView, layoutParams)
        }
    }

    /**
     * Uses the same bottom-right placement as the drag fallback, with no target view and no
     * delayShowTime.
     */
    internal fun showSlideBubble(floatingView: DynamicFloatingView, attrs: Map<String, JsonElement>, context: ArgsBuilder?) {
        if (floatingView.type != "slideBubble") return
        super.onAttributesBind(attrs, context)
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.gravity = Gravity.RIGHT or Gravity.BOTTOM
        layoutParams.setMargins(0, 0, -offsetX, -offsetY)
        loadIcon(floatingView, layoutParams)
    }

    /**
     * Reuses the registered view for this access key and gives it this node's context, which
     * loadIcon later reads back as view.duContext.
     */
    override fun createView(): View? {
        return DynamicRegistry.lookup[duContext.accessKey]?.get()?.apply {
            duContext = this@FloatingNode.duContext
        }
    }

    fun loadIcon(view: DynamicFloatingView, layoutParams: FrameLayout.LayoutParams) {
        view.layoutParams = layoutParams
        val url = imageUrl
        val lifecycleCallback = object : LifecycleCallback {
            override fun start() {}

            // When the image load's lifecycle stops, the view takes the node's visibility.
            override fun stop() {
                view.visibility = visibility
            }
        }
        // Layout params are already set before this early return, so a destroyed activity still
        // gets them but no image is loaded.
        if (view.context is Activity && (view.context as Activity).isDestroyed) return
        view.duContext?.let {
            // A null or blank URL, or a view without a context, leaves the icon unloaded.
            if (!url.isNullOrBlank()) {
                loadImage(it, view.iconView, url, lifecycleCallback)
            }
        }
    }
    /**
     * Each value equals its constant's name; LEFT_TOP is the default when the targetPoint
     * attribute is absent.
     */
    enum class TargetPoint(val value: String) {
        RIGHT_TOP("RIGHT_TOP"),
        RIGHT_BOTTOM("RIGHT_BOTTOM"),
        LEFT_TOP("LEFT_TOP"),
        LEFT_BOTTOM("LEFT_BOTTOM"),
        CENTER("CENTER"),
    }
}
