/*
 * Builds a Regex for a single "|", escaped because a bare bar means alternation.
 */
package com.ixbevo.dynamic.render.base

private object PipePattern : () -> Regex {
    override fun invoke() = Regex("\\|")
}
