/*
 * Evaluates a raw element and checks the result with the tertiaryHandler. If the handler accepts
 * it, the result is replaced with that handler's formatted string, or null when formatting gives
 * none. Otherwise the evaluated value passes through unchanged.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.wrapper.WrapperRegistry

class ParamResolver(private val ctx: DUContext, private val ab: ArgsBuilder?) : (JsonElement) -> JsonElement? {
    override fun invoke(raw: JsonElement): JsonElement? {
        val value = BaseDUExpression.evaluate(raw, ctx, ab)
        val resolver = WrapperRegistry.getWrapper(ctx.accessKey).tertiaryHandler
        if (resolver.isValid(value)) {
            val str = resolver.format(value)
            return if (str != null) JsonPrimitive(str) else null
        }
        return value
    }
}
