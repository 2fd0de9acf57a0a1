/*
 * Supplies ViewPager pages built from a list of JSON rows, each page a YogaHostLayout rendered by
 * the CellTemplate. instantiateItem creates or reuses a cached page for a position and binds it at
 * once or after a delay, and bindItemData copies the row, adds its index and count, and renders it
 * into the page. setData replaces the list and either rebuilds all pages when the size changes or
 * rebinds cached pages in place. A view tag marks pages already bound, and canHandle reads it for
 * the pager and the delayed task.
 */
package com.ixbevo.dynamic.render.view.tab

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.CellTemplate
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.util.Collections

open class AutoHeightPagerAdapter : PagerAdapter(), TabAdapter {
    private val tag = "AutoHeightPagerAdapter"
    /**
     * Pages currently instantiated, keyed by position; entries are added in instantiateItem and
     * removed in destroyItem, and createTabView returns null for positions not held here.
     */
    var itemViews = LinkedHashMap<Int, YogaHostLayout>()
    var renderer: CellTemplate? = null
    /**
     * True only inside setData between the size check and the reset, so getItemPosition answers
     * POSITION_NONE during the notifyDataSetChanged it triggers and POSITION_UNCHANGED otherwise.
     */
    var structureChanged = false
    val dataList: MutableList<JsonObject> = Collections.synchronizedList(ArrayList<JsonObject>())
    /**
     * Page treated as the first one shown; it stays -1 until setData runs, and while it is -1
     * instantiateItem binds every page immediately.
     */
    var initialIndex = -1

    /**
     * Both config values are read once, when the adapter is constructed.
     */
    private val delayBindEnabled: Boolean = WrapperRegistry.getDefaultWrapper().getSession().getBoolean(
        "spp_dynamo_config_android",
        "enable_delay_bind_item",
        true
    )
    private val delayBindTimeMs: Int = WrapperRegistry.getDefaultWrapper().getSession().getInt(1000, "spp_dynamo_config_android",
        "delay_bind_item_time_ms")

    final override fun bindTab(itemRoot: YogaHostLayout, position: Int) {
        DynamoLog.info(getTag(), "bindViewData position:$position")
        bindItemData(itemRoot, dataList[position], position)
    }

    fun bindItemData(itemRoot: YogaHostLayout, data: JsonObject, position: Int) {
        // Marks the page as bound for canHandle; this happens before the range check below.
        itemRoot.setTag(R.id.tag_key_tab_item_init, true)
        if (position < 0 || position >= dataList.size) {
            DynamoLog.error(getTag(), "Invalid position: $position, dataList size: ${dataList.size}")
            return
        }

        val renderData = dataList[position]
        // A deep copy keeps the added _index_ and _count_ keys out of the stored row; for position
        // 1 of 3 rows they are 1 and 3.
        val viewAttrs = renderData.deepCopy()
        viewAttrs.addProperty("_index_", position)
        viewAttrs.addProperty("_count_", dataList.size)
        itemRoot.setTag(R.id.tag_key_view_attrs, viewAttrs)

        // The page's layout size becomes the yoga root size before rendering.
        val layoutParams = itemRoot.layoutParams
        if (layoutParams != null) {
            val rootYogaNode = itemRoot.yogaNode
            rootYogaNode?.setHeight(layoutParams.height.toFloat())
            rootYogaNode?.setWidth(layoutParams.width.toFloat())
        }
        // With no renderer nothing is drawn, though the page stays tagged as bound.
        renderer?.apply {
            bind()
            render(
                itemRoot,
                NodeRenderer.NodeType.NODE_TYPE_ADAPTER,
                viewAttrs,
                position
            )
        }
        DynamoLog.debug(getTag(), "bindItemView position:$position")
    }

    final override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        DynamoLog.debug(getTag(), "destroyItem at position $position, item: $item")
        container.removeView(item as YogaHostLayout)
        // Dropping the cache entry makes a later instantiateItem for this position build a new
        // page.
        itemViews.remove(position)
    }

    open fun setData(initialIndex: Int, listData: List<JsonObject>): Boolean {
        this.initialIndex = initialIndex
        // Only a size change counts as structural: 3 rows replaced by 4 rebuilds the pages, while
        // 3 replaced by 3 rebinds the cached ones.
        structureChanged = listData.size != dataList.size
        dataList.clear()
        dataList.addAll(listData)
        DynamoLog.debug(
            tag,
            "setData size: ${dataList.size}, initialIndex: $initialIndex, isStructureChanged: $structureChanged"
        )
        if (structureChanged) {
            notifyDataSetChanged()
        } else {
            dataList.forEachIndexed { index, renderData ->
                val itemRoot = itemViews[index]
                // Rebinds only cached pages that were already bound, plus the initial page, so
                // pages still waiting on a delayed task are left for that task to bind.
                if (itemRoot != null && (canHandle(itemRoot) || index == initialIndex)) {
                    bindItemData(itemRoot, renderData, index)
                }
            }
        }
        val isStructureChanged = structureChanged
        // Reset so later getItemPosition calls keep existing pages; the returned value tells the
        // caller whether pages were rebuilt.
        structureChanged = false
        return isStructureChanged
    }

    final override fun getItemPosition(`object`: Any): Int {
        DynamoLog.debug(getTag(), "getItemPosition isStructureChanged: $structureChanged")
        return if (structureChanged) POSITION_NONE else POSITION_UNCHANGED
    }

    final override fun getCount(): Int {
        return dataList.size
    }

    final override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Reuses the cached page for this position or creates one on the renderer's context; with
        // neither available it throws.
        val item = itemViews[position] ?: renderer?.let {
            YogaHostLayout(it.duContext.context)
        } ?: throw RuntimeException("[Adapter] cellTemplate cannot be empty!")
        DynamoLog.debug(getTag(), "instantiateItem at position $position, item: $item")
        (item.parent as? ViewGroup)?.removeView(item)
        itemViews[position] = item
        container.addView(item)

        // 新页面重建时延迟绑定数据，跳过初始页。配置为“关闭”时立即绑定。
        if (isDelayBindEnabled() && position != initialIndex && initialIndex != -1) {
            // When it runs, the task re-checks the list size and the bound tag, so it skips a page
            // already bound by the pager's measuring and a position removed from a shrunk list.
            val task = ItemBindTask(this, position, item)
            item.postDelayed(task, delayBindTimeMs.toLong())
        } else {
            bindItemData(item, dataList[position], position)
        }
        return item
    }

    final override fun canHandle(itemRoot: YogaHostLayout): Boolean {
        // Compares with true, so a page with no tag counts as not bound.
        return itemRoot.getTag(R.id.tag_key_tab_item_init) == true
    }

    final override fun createTabView(position: Int): View? {
        return itemViews[position]
    }

    /**
     * 是否启用延迟绑定（新页面重建时延迟进行 Item 数据绑定）。
     */
    open fun isDelayBindEnabled(): Boolean {
        return delayBindEnabled
    }

    open fun getTag(): String {
        return tag
    }
}
