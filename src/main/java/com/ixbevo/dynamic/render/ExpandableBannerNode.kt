/*
 * Renders an expandable banner that is hidden once its per-material daily or total close counts
 * reach configured limits. Layout JSON is read either straight into node fields or into a
 * BannerAttributes object that applyAttributes copies back, reusing status, imageUrl2, width2 and
 * height3 for expand height, image, daily limit and total limit. Each bind reads the counters from
 * the accessKey's secondary storage and sets a close callback that increments them. It also
 * attaches fold and unfold listeners that report known reasons to the BI tracker, and pushes
 * content to the view only when the material ID changes.
 */
package com.ixbevo.dynamic.render

import android.view.View
import com.google.gson.JsonElement
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BannerAttributes
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.expandable.ExpandableBannerView
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import java.text.SimpleDateFormat
import java.util.Date

/**
 * ExpandableBannerNode - 可折叠 Banner 节点
 */
class ExpandableBannerNode(duContext: DUContext) : ViewBindingNode<View, BaseAttributes>(duContext) {

    /**
     * Builds a new node for each context passed in.
     */
    class Factory : NodeFactory {
        override fun createNode(duContext: DUContext): ElementNode {
            return ExpandableBannerNode(duContext)
        }
    }

    /** 展开高度 */
    var expandHeight: Int = 0

    /** 图片 URL */
    var imageUrl: String? = null

    /** Banner 类型 */
    var bannerType: String = "VisibleByImpression"

    /** 上次绑定的物料 ID */
    var lastMaterialId: String = ""

    /** 是否因展示上限而隐藏 */
    private var hiddenByLimit = false

    /** 物料 ID */
    var materialId: String = ""

    /** 每日展示上限 */
    var dailyLimit: Int = 0

    /** 总展示上限 */
    var totalLimit: Int = 0

    /**
     * Returns BannerAttributes so the casts in applyAttributes and parseLayoutAttributes succeed.
     */
    override fun createAttributes(): BaseAttributes {
        return BannerAttributes(0)
    }

    override fun createView(): View {
        return ExpandableBannerView(duContext.context, duContext)
    }

    override fun applyAttributes(attributes: BaseAttributes) {
        val attr = attributes as BannerAttributes
        super.applyAttributes(attr)

        expandHeight = attr.status
        // An empty URL becomes null here, and binding later turns null back into an empty string
        // for the view.
        imageUrl = attr.imageUrl2.takeIf { it.isNotEmpty() }
        bannerType = attr.bannerType
        materialId = attr.materialId
        dailyLimit = attr.width2
        totalLimit = attr.height3
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, bindData: ArgsBuilder?) {
        PerformanceTracer.startTiming("render", "DUExpandableBannerNode.onAttributesBind")

        // Returns when no view exists yet; a view of another type makes the cast throw.
        val view = this.view as ExpandableBannerView? ?: return

        // 检查展示限制
        val storage = WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler
        // The current day is part of the key, so each calendar day counts under a new key, e.g.
        // "DUExpandableBannerNode_Key_<day>_daily_m1" for material m1. The close callback captures
        // the key built at this bind.
        val dailyKey = "DUExpandableBannerNode_Key_${SimpleDateFormat("yyyy-MM-dd").format(Date())}_daily_" + materialId
        val totalKey = "DUExpandableBannerNode_Key_total_$materialId"

        // Limits apply only when both are positive, so a zero in either disables the check.
        // Example: dailyLimit 3, totalLimit 10, stored daily count 3 gives 3 >= 3, so the banner
        // is hidden.
        if (dailyLimit > 0 && totalLimit > 0) {
            val dailyCount = storage.load(dailyKey)?.asInt ?: 0
            val totalCount = storage.load(totalKey)?.asInt ?: 0

            if (dailyCount >= dailyLimit || totalCount >= totalLimit) {
                view.setVisibility(View.GONE)
                hiddenByLimit = true
                // Returning here skips the callback, the listeners and the content update for this
                // bind.
                return
            }
        }

        // Visibility is restored only when this node hid the view, so visibility set elsewhere is
        // not overridden.
        if (hiddenByLimit) {
            view.setVisibility(View.VISIBLE)
            hiddenByLimit = false
        }

        // 设置关闭回调：累加每日及总展示次数
        view.setCloseCallback {
            // Counts are read again when the banner is closed, not at bind time, and a missing
            // entry counts as 0, so the first close stores 1.
            val currentDaily = storage.load(dailyKey)?.asInt ?: 0
            val currentTotal = storage.load(totalKey)?.asInt ?: 0
            storage.put(dailyKey, true, currentDaily + 1)
            storage.put(totalKey, true, currentTotal + 1)
        }

        // 设置折叠监听
        val foldTrackItems = filterTrackingByOperation("action_fold_expandable_banner")
        // The listener is assigned only when tracking entries exist; otherwise the view keeps
        // whatever listener it already has.
        if (foldTrackItems != null && foldTrackItems.isNotEmpty()) {
            view.foldListener = (object : ExpandableBannerView.FoldListener {
                override fun onFolded(reason: ExpandableBannerView.FoldReason) {
                    // UNKNOWN fold reasons are never reported.
                    if (reason == ExpandableBannerView.FoldReason.UNKNOWN) return
                    for (item in foldTrackItems) {
                        val eventName = item.resolveTmsOperation()
                        // Entries whose operation resolves to no event name are skipped.
                        if (eventName == null) continue

                        WrapperRegistry.getWrapper(duContext.accessKey).coreHandler
                        val pageSection = item.pageSection
                        val pageType = item.pageType
                        val targetType = item.targetType

                        // The property is added to the entry's own JSON object, so each fold
                        // replaces the previous fold_action_type. Null data sends a null extra
                        // map.
                        val extraMap = item.data?.apply {
                            addProperty("fold_action_type", reason.value)
                        }

                        DynamicBiTracker.INSTANCE.track(eventName, pageType, pageSection, targetType, extraMap)
                    }
                }
            })
        }

        // 设置展开监听
        val unfoldTrackItems = filterTrackingByOperation("action_unfold_expandable_banner")
        if (unfoldTrackItems != null && unfoldTrackItems.isNotEmpty()) {
            view.unFoldListener = (object : ExpandableBannerView.UnfoldListener {
                override fun onUnfolded(reason: ExpandableBannerView.UnfoldReason) {
                    // Same flow as folding, but the reason is sent under unfold_action_type.
                    if (reason == ExpandableBannerView.UnfoldReason.UNKNOWN) return
                    for (item in unfoldTrackItems) {
                        val eventName = item.resolveTmsOperation()
                        if (eventName == null) continue

                        WrapperRegistry.getWrapper(duContext.accessKey).coreHandler
                        val pageSection = item.pageSection
                        val pageType = item.pageType
                        val targetType = item.targetType

                        val extraMap = item.data?.apply {
                            addProperty("unfold_action_type", reason.value)
                        }

                        DynamicBiTracker.INSTANCE.track(eventName, pageType, pageSection, targetType, extraMap)
                    }
                }
            })
        }

        // 仅在 materialId 变化时更新 view
        if (materialId != lastMaterialId) {
            // Base binding also runs only on a material change. Because lastMaterialId starts
            // empty, an empty materialId never triggers this block.
            super.onAttributesBind(attrs, bindData)
            lastMaterialId = materialId

            view.setExpandHeight(expandHeight)
            view.setType(bannerType)
            view.setImageUrl(imageUrl ?: "")
        }

        PerformanceTracer.endTiming("render", "DUExpandableBannerNode.onAttributesBind")
    }

    /**
     * Fills the node fields directly from the same JSON keys that parseLayoutAttributes uses,
     * including the capitalised materialID.
     */
    override fun onParseLayoutAttr(attrs: Map<String, JsonElement>, bindData: ArgsBuilder?) {
        super.onParseLayoutAttr(attrs, bindData)

        PerformanceTracer.startTiming("render", "DUExpandableBannerNode.onParseLayoutAttr")

        // The cast requires the caller to pass a HashMap; any other Map type throws.
        val map = attrs as HashMap<*, *>
        expandHeight = parsePixels(0, getString(map["expandHeight"] as JsonElement?, bindData))
        // Unlike applyAttributes, an empty string is kept here rather than turned into null.
        imageUrl = getString(map["imageUrl"] as JsonElement?, bindData)
        bannerType = getStringOrDefault(map["bannerType"] as JsonElement?, bindData, "VisibleByImpression")
        materialId = getStringOrDefault(map["materialID"] as JsonElement?, bindData, "")
        dailyLimit = getInt(map["displayDailyLimit"] as JsonElement?, bindData)
        totalLimit = getInt(map["displayTotalLimit"] as JsonElement?, bindData)

        PerformanceTracer.endTiming("render", "DUExpandableBannerNode.onParseLayoutAttr")
    }

    /**
     * Stores the parsed values in the BannerAttributes fields that applyAttributes reads, so key
     * names and field mapping must match across these methods.
     */
    override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, bindData: ArgsBuilder?): BaseAttributes {
        val attr = super.parseLayoutAttributes(attrs, bindData) as BannerAttributes
        val map = attrs as HashMap<*, *>
        attr.status = attr.parseDimensionPx(0, getString(map["expandHeight"] as JsonElement?, bindData))
        // A missing URL is stored as an empty string, which applyAttributes converts to null.
        attr.imageUrl2 = getString(map["imageUrl"] as JsonElement?, bindData) ?: ""
        attr.bannerType = getStringOrDefault(map["bannerType"] as JsonElement?, bindData, "VisibleByImpression")
        attr.materialId = getStringOrDefault(map["materialID"] as JsonElement?, bindData, "")
        attr.width2 = getInt(map["displayDailyLimit"] as JsonElement?, bindData)
        attr.height3 = getInt(map["displayTotalLimit"] as JsonElement?, bindData)
        return attr
    }

    companion object {
        /**
         * The date in this prefix is fixed when the companion object initializes and stays the
         * same for the life of the process. The daily key in onAttributesBind is instead rebuilt
         * on every bind.
         */
        @JvmField
        val DAILY_KEY_PREFIX = "DUExpandableBannerNode_Key_${SimpleDateFormat("yyyy-MM-dd").format(Date())}_daily_"
    }
}
