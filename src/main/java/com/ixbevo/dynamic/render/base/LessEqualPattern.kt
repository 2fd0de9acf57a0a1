/*
 * Builds a Regex for "<="; a fresh instance is compiled on each call.
 */
package com.ixbevo.dynamic.render.base

private object LessEqualPattern : () -> Regex {
    override fun invoke() = Regex("<=")
}
