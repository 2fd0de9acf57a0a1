/*
 * One text run with its colour and font style, all as strings.
 */
package com.ixbevo.dynamic.render.bean

data class RichText(val text: String?, val color: String?, val fontStyle: String?)
