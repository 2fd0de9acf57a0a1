package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle

/** The css of a node: its style and its flex box. */
data class GXCss(
    val style: GXStyle,
    val flexBox: GXFlexBox
) {
    companion object {
        /** The css of a node that sets nothing; shared, so it is never changed in place. */
        @JvmField
        val EMPTY = GXCss(GXStyle(), GXFlexBox())
    }
}
