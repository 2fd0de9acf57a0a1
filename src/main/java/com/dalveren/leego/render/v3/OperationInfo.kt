package com.dalveren.leego.render.v3

import com.alibaba.fastjson.b_2
import com.dalveren.leego.renderv3.dataparser.concrete.Card

/**
 * A value of -1 marks start and deleteCount as unset.
 */
data class OperationInfo(
    var start: Int = -1,
    var deleteCount: Int = -1,
    var data: b_2?,
    var operationType: OperationTypeEnum? = OperationTypeEnum.Invalid
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    val replaceCards: MutableList<Card> = ArrayList()
}
