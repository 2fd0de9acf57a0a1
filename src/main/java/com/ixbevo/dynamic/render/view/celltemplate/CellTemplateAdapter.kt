/*
 * Feeds a list of JSON items into a RecyclerView and renders each row through one shared
 * CellTemplate. setData replaces the backing list and triggers a full refresh. onCreateViewHolder
 * wraps a new YogaHostLayout in a CellViewHolder. onBindViewHolder copies the row's JSON, adds its
 * position and the total count, stores it on the row view as a tag, and hands it to bindItem.
 * cellTemplate must be assigned before the first view holder is created, or creation throws.
 */
package com.ixbevo.dynamic.render.view.celltemplate

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.CellTemplate
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.view.YogaHostLayout
import java.util.Collections

open class CellTemplateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wrapped so that each single call is synchronized; setData replaces the list's contents,
     * never the reference.
     */
    private val dataList: MutableList<JsonObject> =
        Collections.synchronizedList(mutableListOf<JsonObject>())
    var cellTemplate: CellTemplate? = null

    /**
     * 将索引信息以attr的方式添加到itemData中去
     *
     * @param index
     * @param json
     * @return the json which withs index info: [com.google.gson.JsonObject]<"_index_": 1, "_count_": 2, [json]>
     */
    open fun withIndexInfo(index: Int, json: JsonObject): JsonObject {
        // The row is copied so the stored item never gains the index properties and each bind
        // starts from unchanged data. For example, index 1 in a 3-item list yields _index_ = 1 and
        // _count_ = 3.
        val jsonObject = json.deepCopy()
        jsonObject.addProperty("_index_", index)
        jsonObject.addProperty("_count_", itemCount)
        return jsonObject
    }

    /**
     * 根据数据展开cell
     */
    open fun bindItem(itemRoot: YogaHostLayout, data: JsonObject, index: Int) {
        // Does nothing when no template is assigned; bind() always runs before render.
        cellTemplate?.run {
            bind()
            render(itemRoot, NodeRenderer.NodeType.NODE_TYPE_ADAPTER, data, index)
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast holds because every holder comes from onCreateViewHolder, which only
        // produces CellViewHolder.
        val itemHolder = holder as CellViewHolder

        if (position > dataList.size) return

        val json = withIndexInfo(position, dataList[position])
        // The same JSON that bindItem receives is kept on the row view under tag_key_view_attrs.
        itemHolder.rootView.setTag(R.id.tag_key_view_attrs, json)

        val oldLayoutParams = itemHolder.rootView.layoutParams
        if (oldLayoutParams != null) {
            // 先设置height，然后再设置width
            itemHolder.rootView.yogaNode.let{
                it.setHeight(oldLayoutParams.height.toFloat())
                it.setWidth(oldLayoutParams.width.toFloat())
            }
        }

        bindItem(itemHolder.rootView, json, position)
    }

    /**
     * viewType is ignored, so all rows share one kind of host view.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (cellTemplate == null) {
            throw RuntimeException("[Adapter] cellTemplate cannot be empty!")
        }
        val itemRoot = YogaHostLayout(cellTemplate!!.duContext.context)
        itemRoot.toString()
        return CellViewHolder(itemRoot)
    }

    /**
     * The caller's elements are copied into the internal list, so later structural changes to the
     * caller's list do not reach the adapter until setData is called again.
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun setData(listData: MutableList<JsonObject>) {
        this.dataList.clear()
        this.dataList.addAll(listData)
        notifyDataSetChanged()
    }

    final override fun getItemCount(): Int {
        return dataList.size
    }

}
