package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize

/**
 * What is drawn behind a view through it: a light or dark frosted layer, a blur of a radius, or
 * nothing.
 */
sealed class GXBackdropFilter {

    object Light : GXBackdropFilter()

    object Dark : GXBackdropFilter()

    object None : GXBackdropFilter()

    data class Blur(val radius: GXSize) : GXBackdropFilter()

    companion object {

        /**
         * "light", "dark", "none" or "blur(20px)"; null for anything else.
         */
        fun create(value: String?): GXBackdropFilter? {
            val text = value?.trim()?.lowercase() ?: return null
            return when {
                text == "light" -> Light
                text == "dark" -> Dark
                text == "none" -> None
                text.startsWith("blur(") && text.endsWith(")") ->
                    Blur(GXSize.create(text.substring(5, text.length - 1).trim()))
                else -> null
            }
        }
    }
}
