/*
 * Holds a card-label container's item JSON objects and the keys of the view trees bound to them.
 * setContainerData refills the list and asks the container to redraw, and updateDataToUI, given
 * precomputed positions, visible counts and keys, rebuilds the children of the native
 * LinearLayout. Lookups by nid or ref walk the stored keys through the container's task manager
 * and only run while the key list and the data list have the same size, which updateDataToUI
 * guarantees by storing keys only after checking them. Item views are cached in the caller's
 * viewHolder map, keyed by position plus view-type string, so they are reused across rebuilds.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig

/**
 * only for gxCardLabels
 */
class GXCardLabelsNodeAdapter(private val containerNode: GXCardLabels) : GXIContainerAdapter {

    //子节点数据 注意：必须存放JSONObject对象
    private var adapterData: MutableList<JSONObject> = ArrayList()
    /**
     * Identity hash of the last array passed to setContainerData; a null array gives 0.
     */
    private var dataKey = 0
    /**
     * Keys from the last accepted updateDataToUI call, index-aligned with adapterData.
     */
    private val dataKeys = mutableListOf<Any?>()

    override fun findNodeByNid(path: String?): DREViewBase? {
        if (path == null) return null
        // A size mismatch means the keys do not belong to the current data, so null is returned
        // instead of pairing wrong indices.
        if (dataKeys.size != adapterData.size) return null
        for (i in adapterData.indices) {
            // Items are searched in data order and the first tree containing the nid wins.
            val viewBase = containerNode.taskManager.consumeByKey(dataKeys[i])
            val node: DREViewBase? = viewBase.findNodeByNid(path)
            if (node != null) {
                return node
            }
        }
        return null
    }

    /**
     * Same walk as findNodeByNid, matching by ref instead of nid.
     */
    override fun findNodeByRef(ref: String?): DREViewBase? {
        var targetViewBase: DREViewBase? = null
        if (dataKeys.size != adapterData.size) return null
        for (i in adapterData.indices) {
            val viewBase = containerNode.taskManager.consumeByKey(dataKeys[i])
            targetViewBase = viewBase.findNodeByRef(ref!!)
            if (targetViewBase != null) {
                return targetViewBase
            }
        }
        return targetViewBase
    }

    override fun setContainerData(data: JSONArray?) {
        dataKey = System.identityHashCode(data)
        adapterData.clear()
        // A null array leaves the list empty without calling updateUI, so the existing views stay
        // until the next update.
        if (data != null) {
            var i = 0
            val size = data.size
            while (i < size) {
                adapterData.add(data.getJSONObject(i))
                i++
            }
            containerNode?.updateUI()
        }
    }

    /**
     * Rebuilds the row from per-item lists indexed like adapterData; columnIndex and narrowedWidth
     * add one extra left margin to an item past that column.
     */
    fun updateDataToUI(
        mNative: GXCardLabelsNodeImpl,
        config: GXCardLabelsNodeConfig?,
        positions: List<Int>?,
        visibleCounts: List<Int>?,
        dataKeys: List<Any?>?,
        positionToViewTypeStr: Map<Int, String?>,
        viewHolder: MutableMap<Any?, GXItemContainer>,
        columnIndex: Int,
        narrowedWidth: Int
    ) {
        // Any missing input, or a key or position list whose size differs from the data, clears
        // the row and keeps the previously stored keys.
        if (config == null || dataKeys.isNullOrEmpty() || positions.isNullOrEmpty() || visibleCounts.isNullOrEmpty()
            || dataKeys.size != adapterData.size || positions.size != adapterData.size
        ) {
            mNative.removeAllViews()
            return
        }
        // Keys are stored only after validation, so the lookups always pair them with data of the
        // same size.
        this.dataKeys.clear()
        this.dataKeys.addAll(dataKeys)
        // TOP stays top, CENTER becomes vertical centering, and any other gravity is treated as
        // bottom.
        when (config.gravity) {
            Gravity.TOP -> mNative.gravity = Gravity.TOP
            Gravity.CENTER -> mNative.gravity = Gravity.CENTER_VERTICAL
            else -> mNative.gravity = Gravity.BOTTOM
        }
        if (visibleCounts == null || visibleCounts.isEmpty()) {
            mNative.removeAllViews()
            return
        }
        mNative.removeAllViews()
        // the extra narrowed margin is given to one item only
        var narrowedMarginApplied = false
        // Items whose visible count is zero or negative are skipped and get no view in the row.
        for (i in visibleCounts.indices) {
            if (visibleCounts[i] <= 0) continue
            val key = dataKeys[i]
            // Cache key example: position 2 with view type "tag" gives "2tag"; a null type gives
            // "2null".
            val itemContainer = viewHolder[getItemKey(i, positionToViewTypeStr)]
                ?: GXItemContainer(containerNode.context.forViewConstruction()).also {
                    viewHolder[getItemKey(i, positionToViewTypeStr)] = it
                }
            itemContainer.setTag(R.id.DRE_ITEM_KEY, key)
            // A tree already bound to the key is preferred; only otherwise is one consumed from
            // the task manager.
            val vb = containerNode?.taskManager?.getBindViewBase(key)
                ?: containerNode.taskManager?.consumeByKey(key)

            // A missing tree is reported and only that item is skipped, so the rest of the row is
            // still built.
            if (vb == null) {
                DRERenderSDK.reportException(
                    Exception(
                        "GXCardLabelsNodeAdapter#updateDataToUI vb == null " + getItemKey(
                            i,
                            positionToViewTypeStr
                        )
                    )
                )
                continue
            }
            vb.containerParent = containerNode
            // On first use the container gets a native widget built for the tree and the subtree
            // is refreshed; a reused container is only rebound to the new tree.
            if (itemContainer.innerView == null) {
                val widget = containerNode.context.containerService.prepareContainerForViewBase(vb)
                itemContainer.innerView = widget
                itemContainer.viewBase = vb
                vb.updateViewForSubTree()
            } else {
                itemContainer.updateViewBase(vb)
            }

            (itemContainer.parent as? ViewGroup)?.let {
                // addView rejects a child that still has a parent, so a reused container is
                // detached first.
                it.removeView(itemContainer)
            }

            // Example with columnIndex 1, narrowedWidth 12 and itemSpacing 4: item 1 gets margin
            // 4, item 2 gets 16 and sets the flag, and item 3 is back to 4.
            if (mNative.childCount > 0) {
                if (columnIndex <= 0 || narrowedWidth <= 0 || columnIndex >= i || narrowedMarginApplied) {
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    lp.leftMargin = config.itemSpacing.toInt()
                    mNative.layoutParams = lp
                    mNative.addView(itemContainer, lp)
                } else {
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    lp.leftMargin = narrowedWidth + config.itemSpacing.toInt()
                    mNative.layoutParams = lp
                    mNative.addView(itemContainer, lp)
                    narrowedMarginApplied = true
                }
            } else {
                // When the first added item already lies past columnIndex, it gets narrowedWidth
                // alone as its margin, with no item spacing.
                if (columnIndex > 0 && narrowedWidth > 0 && columnIndex < i) {
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    lp.leftMargin = narrowedWidth
                    mNative.layoutParams = lp
                    mNative.addView(itemContainer, lp)
                } else {
                    mNative.addView(itemContainer)
                }
            }
        }
    }

    private fun getItemKey(position: Int, positionToViewTypeStr: Map<Int, String?>): Any? {
        return position.toString() + positionToViewTypeStr[position]
    }
}
