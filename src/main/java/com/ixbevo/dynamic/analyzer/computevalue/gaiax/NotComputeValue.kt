package com.ixbevo.dynamic.analyzer.computevalue.gaiax

import com.google.gson.JsonElement
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.base.DynamicLogger
import com.ixbevo.dynamic.analyzer.base.JsonElementExt
import com.ixbevo.dynamic.analyzer.computevalue.PrefixedValueComputer
import com.ixbevo.dynamic.analyzer.expression.Expression
import com.ixbevo.dynamic.analyzer.expression.gaiax.GXAnalyzeWrapper2

/**
 * Evaluates a "!"-prefixed path by negating the boolean of the rest; "!$a.b" computes "$a.b" and
 * returns its opposite.
 */
class NotComputeValue(analyzerWrapper: GXAnalyzeWrapper2) : PrefixedValueComputer() {

    private val expression: Expression = analyzerWrapper

    override fun getPrefix(): String {
        return "!"
    }

    /**
     * The prefix is kept, so compute gets the whole path and cuts the "!" itself.
     */
    override fun stripsPrefix(): Boolean {
        return false
    }

    override fun compute(valuePath: String, source: AnalyzerSourceData): Any? {
        val exclamationValuePath: String
        exclamationValuePath = try {
            // An empty path fails here and is rethrown as AnalyzerException.
            valuePath.substring(1)
        } catch (e: IndexOutOfBoundsException) {
            throw AnalyzerException("get actual value path error", e)
        }
        val fastValueComputer =
            expression.computeValues.firstOrNull {
                it.supports(
                    exclamationValuePath
                )
            }
        // Null when no computer supports the path; a result that is not a JsonElement also becomes
        // null.
        val rawResult: Any? = fastValueComputer?.compute(source, exclamationValuePath)
        val result = JsonElementExt.getBooleanOrTure(rawResult as? JsonElement)
        return DynamicLogger.gson.toJsonTree(!result)
    }
}
