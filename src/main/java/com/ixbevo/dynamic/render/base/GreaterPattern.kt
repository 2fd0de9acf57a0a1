/*
 * Builds a Regex for ">", which also matches the first character of ">=".
 */
package com.ixbevo.dynamic.render.base

private object GreaterPattern : () -> Regex {
    override fun invoke() = Regex(">")
}
