/*
 * Wraps the cell-template adapter so the pager can wrap around: setData pads the list with a copy
 * of the last item in front and the first item at the back, and records the real count.
 * withIndexInfo maps each padded position back to a real index. bindItem renders the template and
 * forces the page to fill the pager.
 */
package com.ixbevo.dynamic.render.view.loop

import android.view.ViewGroup

import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.base.DUAbsViewNode
import com.ixbevo.dynamic.render.base.DUContainerNode
import com.ixbevo.dynamic.render.base.NodeRenderer
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.celltemplate.CellTemplateAdapter

//首尾各加一个填充项，实现循环轮播
class LoopAdapter:CellTemplateAdapter() {

    //真实条目数（不含首尾填充项）
    var actualItemCount = 0
    //写入真实索引和总数
    override fun withIndexInfo(position: Int, json: JsonObject): JsonObject {
        // Works on a deep copy so the row object passed in is not changed.
        return json.deepCopy().apply {
            // Example with [A,B,C] padded to [C,A,B,C,A]: position 0 gives (0-1+3)%3 = 2, position
            // 4 gives (4-1+3)%3 = 0.
            addProperty("_index_",(position - 1 + actualItemCount) % actualItemCount)
            addProperty("_count_",actualItemCount)
        }
    }

    override fun bindItem(itemRoot:YogaHostLayout, data: JsonObject,index:Int) {

        cellTemplate?.let {
            it.bind()
            var containerNode = (it as DUContainerNode<*, *>)

            containerNode.render(itemRoot,NodeRenderer.NodeType.NODE_TYPE_ADAPTER,data,index)

            val absViewNode = (it as? DUAbsViewNode<*, *>)

            absViewNode?.view?.let{
                val view = it as YogaHostLayout

                // ViewPager2 pages must be MATCH_PARENT (-1) both ways; params are reassigned only
                // when either side differs.
                if(view.layoutParams == null){
                    view.layoutParams = ViewGroup.LayoutParams(-1,-1)
                }else if(view.layoutParams.width != -1 || view.layoutParams.height != -1) {
                    val lp = view.layoutParams
                    lp.width = -1; lp.height = -1
                    view.layoutParams = lp
                }
            }
        }
    }

    override fun setData(listData: MutableList<JsonObject>) {
        var loopList = mutableListOf<JsonObject>()
        // Zero or one item gets no padding, so there is nothing to wrap.
        if(listData.size > 1){
            loopList.add(listData[listData.size-1])
            loopList.addAll(listData)
            loopList.add(listData[0])
        }else{
            loopList.addAll(listData)
        }
        actualItemCount = listData.size
        super.setData(loopList)
    }
}
