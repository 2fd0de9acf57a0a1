/*
 * Describes one template node: its layer, plus optional css, data, event, tracking, config
 * expression and animation bindings, an event key path map, a sub-template key and container data.
 * Child nodes are attached afterwards through the mutable children list, which forms a tree.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXEventBinding

data class GXTemplateInfo constructor(
    val layer: GXLayer,
    /**
     * css
     */
    val css: GXCss? = null,
    /**
     * 数据绑定
     */
    val data: GXDataBinding? = null,
    /**
     * 事件绑定
     */
    val event: GXEventBinding? = null,

    val track: GXTrackBinding? = null,

    val config: GXIExpression? = null,
    /**
     * 动态效果
     */
    val animation: GXAnimationBinding? = null,

    val eventKeyPath: MutableMap<String, String>? = null,

    val subTemplateKey: String? = null,

    val containerTemplateData: ContainerTemplateData? = null
) {
    var children: List<GXTemplateInfo>? = null
    /**
     * Computed from the layer's type through GXLayer.isTemplateType on every read.
     */
    val isTemplate: Boolean
        get() = GXLayer.isTemplateType(layer.type)

}
