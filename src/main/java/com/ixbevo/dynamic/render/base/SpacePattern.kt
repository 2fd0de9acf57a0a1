/*
 * Builds a Regex for one space, so splitting "a  b" on it gives an empty middle piece.
 */
package com.ixbevo.dynamic.render.base

private object SpacePattern : () -> Regex {
    override fun invoke() = Regex(" ")
}
