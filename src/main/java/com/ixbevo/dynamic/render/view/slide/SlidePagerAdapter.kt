/*
 * Supplies pages for the slide's pager, where each page takes a fixed fraction of the pager width.
 * New data replaces the list only after its JSON is compared with the previous list. Pages come
 * from a position-keyed view cache. setData reports whether the content changed, so the caller can
 * flag a height recheck.
 */
package com.ixbevo.dynamic.render.view.slide

import android.view.ViewGroup
import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.tab.AutoHeightPagerAdapter
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.network.gateway.util.GsonUtils2

class SlidePagerAdapter : AutoHeightPagerAdapter() {
    @JvmField
    var pageWidth = 0.8f

    private val TAG = "SlidePagerAdapter"
    
    override fun getTag(): String = TAG
    
    override fun isDelayBindEnabled(): Boolean = false

    /**
     * Sets the page width ratio (0~1). Default 0.8.
     */
    fun setPageWidth(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    /**
     * Gives the same ratio for every position; at 0.8 about one and a quarter pages are visible at
     * once.
     */
    override fun getPageWidth(position: Int): Float {
        DynamoLog.debug(TAG, "getPageWidth: $pageWidth")
        return pageWidth
    }

    override fun setData(initialIndex: Int, data: List<JsonObject>): Boolean {
        this.initialIndex = initialIndex
        // Copies each stored item and strips _index_ and _count_ before serialising, so those keys
        // on the old list are not counted as a change. A null item throws, and the incoming list
        // is serialised unchanged.
        val removeIgnoreFields: (List<JsonObject?>) -> MutableList<JsonObject> = { sourceList ->
            val result = mutableListOf<JsonObject>()
            sourceList.forEach { item ->
                val jsonObj = item!!.deepCopy()
                jsonObj.remove("_index_")
                jsonObj.remove("_count_")
                result.add(jsonObj)
            }
            result
        }
        val oldStr = GsonUtils2.getGson().toJson(removeIgnoreFields(dataList))
        val newStr = GsonUtils2.getGson().toJson(data)

        DynamoLog.debug(TAG, "setData oldStr: $oldStr")
        DynamoLog.debug(TAG, "setData newStr: $newStr")
        // Example: if the old list differs from the new one only by those two stripped keys, the
        // strings match, no notifyDataSetChanged is sent and false is returned.
        structureChanged = oldStr != newStr
        
        dataList.clear()
        dataList.addAll(data)
        
        DynamoLog.debug(TAG, "setData size: ${dataList.size}, initialIndex: $initialIndex, isStructureChanged: $structureChanged")
        if (structureChanged) notifyDataSetChanged()
        // Returns the change result and resets the flag, so structureChanged is false after every
        // call.
        return structureChanged.also { structureChanged = false }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = itemViews[position]
        
        // An uncached position gets a fresh YogaHostLayout; without a renderer no page can be
        // built, so it throws.
        if (view == null) {
            val renderer = renderer
            if (renderer != null) {
                view = YogaHostLayout(renderer.duContext.context)
            } else {
                throw RuntimeException("[Adapter] cellTemplate cannot be empty!")
            }
        }

        // Calculate first show count based on page width for logging
        val totalFirstShowCount = Math.ceil(1.0 / pageWidth)
        DynamoLog.debug(TAG, "instantiateItem at position $position, firstShowCount: $totalFirstShowCount, item: $view")

        // 统一移除旧 parent 关系
        (view.parent as? ViewGroup)?.removeView(view)
        // 添加到容器
        itemViews.put(position, view)
        // addView throws for a view that still has a parent, which is why a cached view is
        // detached first.
        container.addView(view)

        // Binds the item for this position on every call, cached views included.
        bindItemData(view, dataList[position], position)
        return view
    }
}
