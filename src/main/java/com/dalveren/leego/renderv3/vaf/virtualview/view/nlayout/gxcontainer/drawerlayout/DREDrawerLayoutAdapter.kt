/*
 * Adapts a JSON array into the data of a drawer layout container and prepares a view for its first
 * item. setContainerData keeps only the JSONObject entries and rebuilds the template maps. It then
 * calls calculateAllItemSizeInternal, which sizes the first item's view to the container and has
 * the task manager prepare it under itemType. Finally it schedules initChildren on the UI thread.
 * The findNodeByNid and findNodeByRef lookups search the view that consumeByKey returns for that
 * same itemType, so they depend on setContainerData having run first.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout

import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter

class DREDrawerLayoutAdapter(container: DREDrawerLayoutContainer) : GXRecyclerAdapter<DREDrawerLayoutContainer>(container) {

    /**
     * Key under which the first item's view is prepared and later fetched through consumeByKey.
     */
    var itemType: Any = ""

    // Prepares the view of the first item, sized to the container along the cross axis.
    fun calculateAllItemSizeInternal() {
        adapterData?.let {
            if (it.size > 0) {
                val width = containerNode.comMeasuredWidth
                val height = containerNode.comMeasuredHeight
                getTemplateItem(0)?.run {
                    // When templateId already equals the stored itemType, the method returns
                    // without preparing a view again.
                    if (templateId == itemType){
                        return
                    }
                    itemType = getItemKey(0)
                    val data = it[0]
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Only the cross axis is fixed and the main axis wraps; for example, a
                    // vertical container measured 720 wide gives width 720 and height
                    // WRAP_CONTENT.
                    if (isHorizontal()) {
                        layoutParams.height = height
                    } else {
                        layoutParams.width = width
                    }
                    containerNode.taskManager.prepareViewWithData(templateId, data, layoutParams, containerNode.context,itemType)
                }

            }
        }
    }

    override fun findNodeByNid(nid: String?): DREViewBase? {
        // A null nid returns null before the task manager is consulted.
        nid?:return null
        return containerNode.taskManager.consumeByKey(itemType).findNodeByNid(nid)
    }

    override fun findNodeByRef(ref: String?): DREViewBase? {
        ref?:return null
        return containerNode.taskManager.consumeByKey(itemType).findNodeByRef(ref)
    }

    override fun setContainerData(containerData: JSONArray?) {
        // The check uses the identity hash, so passing the same array instance again is ignored
        // even if its contents changed.
        if (System.identityHashCode(containerData) == dataKey) {
            return
        }
        dataKey = System.identityHashCode(containerData)
        itemViewTypeToTemplateMap.clear()
        positionTemplateMap.clear()
        adapterData.clear()
        // Entries that are not JSONObject are dropped, so positions count only objects.
        containerData?.iterator()?.forEach {
            if (it is JSONObject) {
                adapterData.add(it)
            }
        }
        // View types are cached before the size step because that step reads template item 0.
        cacheAllViewTypeString()
        calculateAllItemSizeInternal()
        ThreadUtils.runOnUiThread {
            containerNode.initChildren()
        }
    }
}
