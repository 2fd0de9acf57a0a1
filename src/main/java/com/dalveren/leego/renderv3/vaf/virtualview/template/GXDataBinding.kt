/*
 * Evaluates each expression in a data binding's extend map against JSON data and collects the
 * results into a PropertyMap under the same keys.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding

fun GXDataBinding.getData(
    json: JSONObject?,
    templateContext: GXTemplateContext?
): PropertyMap? {
    // Delegates directly, since a JSONObject is passed as the JSON argument.
    return getExtend(json, templateContext)
}
fun GXDataBinding.getExtend(
    json: JSON?,
    templateContext: GXTemplateContext?
): PropertyMap? {
    var properties: PropertyMap? = null
    val extend = this.extend
    if (extend != null) {
        for (item in extend.entries) {
            // The map is created lazily, so null is returned when extend is null or has no
            // entries.
            if (properties == null) {
                properties = PropertyMap(null);
            }
            properties.put(item.key, item.value.value(json))
        }
    }
    return properties
}
