package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.alibaba.fastjson.JSON

/**
 * A template expression: evaluated against the item data by value; expression gives its source.
 */
interface GXIExpression {

    fun value(data: JSON? = null): Any?

    fun expression(): Any

    fun getExpressionName(): Any? = expression()

    fun getTypeNames(): List<String> = emptyList()

    fun isConst(): Boolean = false
}
