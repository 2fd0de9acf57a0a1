/*
 * Keeps an overlay panel's item data and prepares a view for the first item only, so every lookup
 * goes through the single view kept under the container's itemType key. setContainerData replaces
 * the JSONObject list and rebuilds the template caches. It then asks the container to rebuild its
 * children on the UI thread. calculateAllItemSizeInternal hands item 0 to the task manager, sized
 * to the container. The find methods search that prepared view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel

import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter

class DREOverlayPanelAdapter constructor(container: DREOverlayPanelContainer) : GXRecyclerAdapter<DREOverlayPanelContainer>(container) {

    /**
     * Passed through to prepareViewWithData to choose a synchronous calculation.
     */
    var needSyncCalculate:Boolean = false

    fun calculateAllItemSizeInternal() {
        adapterData ?: return
        if (adapterData.size > 0) {
            val width = containerNode.comMeasuredWidth
            val height = containerNode.comMeasuredHeight
            val baseItemNode = getTemplateItem(0)
            if (baseItemNode == null) {
                return;
            }
            // If item 0's template id already equals the stored itemType, the view was prepared
            // before, so the method returns.
            if (baseItemNode.templateId == containerNode.itemType) {
                return;
            }
            containerNode.itemType = getItemKey(0)
            val itemData = adapterData.get(0)
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The cross axis is fixed to the container's measured size and the main axis wraps. A
            // horizontal 360x120 container gives WRAP_CONTENT x 120.
            if (isHorizontal) {
                layoutParams.height = height
            } else {
                layoutParams.width = width
            }
            containerNode.taskManager.prepareViewWithData(baseItemNode.templateId, itemData,
                    layoutParams, containerNode.context, containerNode.itemType, needSyncCalculate);
        }
    }

    override fun setContainerData(containerData: JSONArray?, notifyUi: Boolean) {
        // The key is the array's identity hash, so passing the same instance again skips the
        // rebuild and can still refresh children. A null array hashes to 0.
        if (System.identityHashCode(containerData) == dataKey) {
            if (notifyUi) {
                ThreadUtils.runOnUiThread(Runnable { containerNode?.initChildren() })
            }
            return
        }
        dataKey = System.identityHashCode(containerData)
        itemViewTypeToTemplateMap.clear()
        positionTemplateMap.clear()
        adapterData.clear()
        containerData?.let {
            for (item in it) {
                // Entries that are not JSONObject are dropped, so positions count only objects.
                if (item is JSONObject) {
                    adapterData.add(item)
                }
            }
        }
        cacheAllViewTypeString()
        if (!notifyUi) return
        ThreadUtils.runOnUiThread(Runnable { containerNode.initChildren() })
    }


    override fun setContainerData(containerData: JSONArray?) {
        setContainerData(containerData, true)
    }

    override fun findNodeByNid(nid: String?): DREViewBase? {
        if (nid == null) {
            return null
        }
        // Searches the view the task manager returns for the current itemType key, not a
        // per-position view.
        return containerNode.taskManager.consumeByKey(containerNode.itemType).findNodeByNid(nid)
    }


    override fun findNodeByRef(ref: String?): DREViewBase? {
        if (ref == null) {
            return null
        }
        return containerNode.taskManager.consumeByKey(containerNode.itemType).findNodeByRef(ref)
    }
}
