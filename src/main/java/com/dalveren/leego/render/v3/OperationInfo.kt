/*
 * Holds an operation's start, delete count, JSON data and type, plus a list of replacement cards.
 */
package com.dalveren.leego.render.v3

import com.alibaba.fastjson.JSONArray
import com.dalveren.leego.renderv3.dataparser.concrete.Card

data class OperationInfo(
    var start: Int = -1,
    var deleteCount: Int = -1,
    var data: JSONArray?,
    var operationType: OperationTypeEnum? = OperationTypeEnum.Invalid
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy; the defaults
     * of -1 and Invalid mark unset fields.
     */
    val replaceCards: MutableList<Card> = ArrayList()
}
