/*
 * Wraps the single expression that GXTemplateInfo holds as its tracking binding.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

data class GXTrackBinding(
    val track: GXIExpression
)
