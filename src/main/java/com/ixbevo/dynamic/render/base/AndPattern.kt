/*
 * Builds a Regex for the literal "&&" and compiles a new one on every call.
 */
package com.ixbevo.dynamic.render.base

private object AndPattern : () -> Regex {
    override fun invoke() = Regex("&&")
}
