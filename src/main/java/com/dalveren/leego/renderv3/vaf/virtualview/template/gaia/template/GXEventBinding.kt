package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

/** The events of a node: one expression giving the list of {"type", "value"} event entries. */
data class GXEventBinding(
    val event: GXIExpression
)
