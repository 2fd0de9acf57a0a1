/*
 * Builds a Regex for "||", with each bar escaped because a bare bar means alternation.
 */
package com.ixbevo.dynamic.render.base

private object OrPattern : () -> Regex {
    override fun invoke() = Regex("\\|\\|")
}
