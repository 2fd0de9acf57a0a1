/*
 * Bundles the data for a render update with flags for partial updating. partUpdateYoga starts
 * equal to partRender, and like the other vars it can be changed after construction.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

data class DataWrapper(
    val data: Any?,
    /**
     * 表明是否部分更新
     */
    val partRender: Boolean,
    /**
     * 表明请求更新的表达式，可为空
     */
    val updateExpressions: Set<String>,

    /**
     * 需要更新的节点
     */
    var dirtyNodes: Set<Any>,
) {

    var needMatchExpression: Boolean = true

    /**
     * 是否只是刷新数据
     */
    var onlyRefreshData: Boolean = false


    var requestLayout: Boolean = false

    var partUpdateYoga: Boolean = partRender

    fun needMatchExpression(): Boolean {
        return needMatchExpression
    }
}
