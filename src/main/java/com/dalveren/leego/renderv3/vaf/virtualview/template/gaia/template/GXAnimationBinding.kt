package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

/** The animation binding of a node: the expression giving the id its animations are bound by. */
data class GXAnimationBinding(
    val bindId: GXIExpression?
)
