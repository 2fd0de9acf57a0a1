package com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression

import com.alibaba.fastjson.JSON

/**
 * An expression of one operand, usually a data path: "${$.a.b[0]}" gives that value of the data.
 */
class SimpleELParser : Parser() {

    private var operand: String = ""

    override fun compile(expression: String) {
        operand = stripWrapper(expression)
        expressionName = operand
    }

    override fun getValueFromEL(json: JSON?): Any? = operandValue(operand, json)
}
