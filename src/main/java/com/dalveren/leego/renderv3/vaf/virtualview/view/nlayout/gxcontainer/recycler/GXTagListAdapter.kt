/*
 * Loads a JSON array into adapter data and, for each item, prepares or rebinds a view through the
 * container's task manager. When a line limit applies, it also simulates left-to-right tag
 * wrapping to find how many items fit. setContainerData refills adapterData, caches view types and
 * schedules initChildren on the UI thread; calculateAllItemSizeInternal then walks the stored
 * items. The cursor fields childLeft, childRight, maxChildRight and tagListMaxLines are reset by
 * calculateAllItemSizeInternal and advanced by isExceedsMaxLines for each item. Items must
 * therefore be measured in index order.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler

import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils

class GXTagListAdapter (base: GXTagListBase?) : GXRecyclerAdapter<GXTagListBase>(base) {

    companion object {

        private const val TAG = "VV-GXTagListAdapter"
    }

    private var direction = 0
    private var floatStrategy = 0
    var rowCount = 0
    private var tagListMaxLines = 0
    private var lastFloat = false
    private var lastShrink = false
    private var childLeft = 0
    private var childRight = 0
    private var maxChildRight = 0
    var needSyncCalculate = false

    /**
     * Takes the measured view for key, places its width (capped at the container width) after the
     * cursor, and wraps to a new line when it overflows. It returns true once the wrap count
     * reaches maxLines. Example: parentWidth 100, itemSpacing 10, widths 40, 40, 40 end at 40 and
     * 90, then 140, so it wraps; tagListMaxLines becomes 1, and with maxLines 1 it returns true.
     */
    private fun isExceedsMaxLines(key: String?, pos: Int): Boolean {
        var view: DREFlexBase? = null
        if (containerNode == null) {
            return false
        }
        val taskManager = containerNode!!.taskManager
        if (taskManager != null) {
            view = taskManager.consumeByKey(key)
        }
        // When no view is available, nothing is counted and the cursor stays where it was.
        if (view == null) {
            return false
        }
        var width = view.mLayoutParams.yogaNode.layoutWidth.toInt()
        val parentWidth: Int
        val params = containerNode!!.dreComLayoutParams
        // Without a fixed yoga width, parentWidth is 0, so every width is capped to 0.
        parentWidth = if (containerNode != null && null != params && null != params.yogaNode && null != params.yogaNode.width) {
            params.yogaNode.width.value.toInt()
        } else {
            0
        }
        if (width > parentWidth) {
            width = parentWidth
        }
        childRight = childLeft + 0 + width
        if (childRight > parentWidth) {
            childLeft = 0
            tagListMaxLines++
            if (tagListMaxLines >= containerNode!!.maxLines) {
                return true
            }
        }
        childRight = childLeft + 0 + width
        if (childRight > maxChildRight) {
            maxChildRight = childRight
        }
        childLeft = childLeft + 0 + width + containerNode!!.itemSpacing
        // On the last item, a line that did not overflow is counted too, so tagListMaxLines ends
        // as the total number of lines.
        if (pos == itemCount - 1) {
            maxChildRight += 0
            if (childRight <= parentWidth) {
                tagListMaxLines++
            }
        }
        return false
    }

    /**
     * When isRecursion is true and ms is non-empty, each item's existing view is rebound with ms
     * as data. Otherwise a new view is prepared with wrap_content size. The first overflow found
     * by the line check sets the real item count and becomes the cutoff index.
     */
    fun calculateAllItemSizeInternal(ms: String? = "", isRecursion: Boolean? = false) {
        adapterData ?: return
        childLeft = 0
        childRight = 0
        maxChildRight = 0
        tagListMaxLines = 0
        var maxChildIndex = -1
        for (j in adapterData!!.indices) {
            if (lastFloat) {
                // Items past the cutoff are skipped, except that lastFloat keeps the tail: the
                // last item, or the last two when floatStrategy is 1. Example: size 10, cutoff 5,
                // floatStrategy 1 skips 6 and 7 but still prepares 8 and 9. A cutoff of 0 skips
                // nothing.
                if (maxChildIndex != -1 && maxChildIndex > 0 && j > maxChildIndex &&
                !(if (floatStrategy == 1) j >= adapterData!!.size - 2 else j == adapterData!!.size - 1)) {
                    continue
                }
            } else {
                if (maxChildIndex != -1 && maxChildIndex > 0 && j > maxChildIndex) {
                    continue
                }
            }
            val item = getTemplateItem(j)
            if (item == null) {
                ExceptionReporter.report(Exception("template item in pos $j is null"))
                continue
            }
            val templateId = item.templateId
            val `object` = adapterData!![j]
            if (`object` == null) {
                continue
            }
            if (isRecursion != null && isRecursion && !(ms == null || ms.isEmpty())) {
                val taskManager = (containerNode as? GXTagListBase)?.taskManager
                val baseView =
                    if (containerNode == null || taskManager == null) {
                        null
                    } else {
                        taskManager.getBindViewBase(getItemKey(j))
                    }
                baseView?.setExternalLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                baseView?.setVDataSync(TranslationDataWrapper.create(ms), false)
            } else {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val taskManager = (containerNode as? GXTagListBase)?.taskManager
                taskManager?.prepareViewWithData(
                    templateId,
                    `object`,
                    params,
                    containerNode!!.context,
                    getItemKey(j),
                    needSyncCalculate,
                    false,
                    (containerNode as? GXTagListBase)?.isPartRender ?: false
                )
            }
            // The check only runs while maxChildIndex is -1, so only the first overflow sets the
            // real item count.
            if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_view_taglist_item_render_opt_toggle") &&
                containerNode is GXTagList && maxChildIndex == -1 && containerNode != null && containerNode!!.maxLines > 0 && containerNode!!.dreComLayoutParams != null && !containerNode!!.dreComLayoutParams.isWidthAuto && !containerNode!!.dreComLayoutParams.isWidthPercent) {
                if (isExceedsMaxLines(j.toString() + templateId, j)) {
                    (containerNode as? GXTagListBase)?.setRealItemCount(j)
                    maxChildIndex = j
                }
            }
        }
    }

    override fun setContainerData(list: JSONArray?) {
        setContainerData(list, true)
    }

    override fun setContainerData(
        list: JSONArray?,
        isRecursion: Boolean
    ) {
        val isPartRender = (containerNode as? GXTagListBase)?.isPartRender ?: false
        // The same list instance, matched by identity hash, is not reloaded unless in part-render
        // mode; children are only re-initialised when isRecursion is set.
        if (System.identityHashCode(list) == dataKey && !isPartRender) {
            if (isRecursion) {
                ThreadUtils.runOnUiThread { containerNode?.initChildren() }
            }
            return
        }
        dataKey = System.identityHashCode(list)
        // The template maps are cleared before refilling so that cacheAllViewTypeString rebuilds
        // them from the new data.
        itemViewTypeToTemplateMap.clear()
        positionTemplateMap.clear()
        adapterData?.clear()
        list?.forEach {
            // Only JSONObject entries are kept; other element types are dropped.
            if (it is JSONObject) {
                adapterData?.add(it)
            }
        }
        cacheAllViewTypeString()
        if (!isRecursion) {
            return
        }
        ThreadUtils.runOnUiThread { containerNode?.initChildren() }
    }

    fun isVertical(): Boolean {
        return direction == 1
    }

    fun reset() {
        // -1 clears the stored key, so the next setContainerData normally reloads even the same
        // list.
        dataKey = -1
    }

    fun setDirection(direction: Int) {
        this.direction = direction
    }

    fun setFloatStrategy(floatStrategy: Int) {
        this.floatStrategy = floatStrategy
    }

    fun setLastFloat(lastFloat: Boolean) {
        this.lastFloat = lastFloat
    }

    fun setLastShrink(lastShrink: Boolean) {
        this.lastShrink = lastShrink
    }
}
