package com.dalveren.leego.renderv3.vaf.virtualview.core

import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Where a partial update ("updateDataByPath") lands: the data path, the positions it names (card,
 * cell), the object that holds the changed key and the node to update, the path items that lead
 * to the views bound to it, and what the update changed (the expressions to re-evaluate, whether a
 * layout pass is needed). The views found for it are gathered in targetViewBase.
 */
class PathInfo(
    val path: String,
    /** The positions the path names: the card index, then the cell index inside it. */
    val dataLocate: List<Int>,
    /** The object that holds the updated key. */
    var selfNode: JSON,
    val needUpdateNode: JSON
) {
    /** The path items (keys and array indexes) that lead from the root view to the target views. */
    var pathExpressionItems: List<Any> = emptyList()
    var pathExpression: String? = null

    /** Each node met along the path, from the root. */
    var nodeList: List<Any?> = emptyList()

    /** The last object met along the path (a node inside the data of a cell). */
    var externalNode: JSONObject? = null
    var normalIndex: Boolean = false

    /** The keys whose expressions must be re-evaluated. */
    val expressions: MutableSet<String> = LinkedHashSet()
    var needMatchExpression: Boolean = true
    var onlyRefreshData: Boolean = false
    var requestLayout: Boolean = false

    /** The expression of the node the last path item matched, if it matched by name. */
    var nodeExpression: String? = null

    /** The container whose child the path went through last. */
    var parentView: ViewGroup? = null

    /** Set when a view the path goes through is not laid out (off screen): nothing is found then. */
    var viewNotInScreen: Boolean = false

    /** The view bases bound to the updated node. */
    val targetViewBase: MutableList<ViewBase> = ArrayList()

    private var changed: Boolean = false

    /** Records whether an update step changed the data; once changed, it stays changed. */
    fun onChange(isChanged: Boolean) {
        changed = changed || isChanged
    }

    fun isChanged(): Boolean = changed

    fun matchExpressionChanged(needMatch: Boolean) {
        needMatchExpression = needMatch
    }

    /** A node matched by its expression's name is updated through that expression. */
    fun checkNodeExpression() {
        nodeExpression?.let { expressions.add(it) }
    }

    /** Takes in what an earlier path that reached the same view changed. */
    fun merge(other: PathInfo) {
        expressions.addAll(other.expressions)
        other.nodeExpression?.let { expressions.add(it) }
        changed = changed || other.changed
        requestLayout = requestLayout || other.requestLayout
        needMatchExpression = needMatchExpression || other.needMatchExpression
        onlyRefreshData = onlyRefreshData && other.onlyRefreshData
    }

    override fun toString(): String =
        "PathInfo(path=$path, dataLocate=$dataLocate, items=$pathExpressionItems, expressions=$expressions, " +
            "changed=$changed, requestLayout=$requestLayout, targets=${targetViewBase.size})"
}
