/*
 * Turns a binary template's property collection into a GXTemplateInfo holding the layer tree, the
 * CSS and the data, event, track and animation bindings. It also holds derived event key paths, a
 * sub-template key and container template data. create calls the other functions in a fixed
 * sequence and brackets each stage with DREMonitor begin and end calls for the same id. Every
 * binding builder shares one gate: it returns null unless its binding map is non-empty and the
 * collection has a string under key 3355. Binding values are compiled through StaticHelper's
 * createExprWithPrefix, and create always passes null as the prefix.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.creator

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.DREMonitor
import com.dalveren.leego.render.common.StaticHelper
import com.dalveren.leego.render.common.keys.GXKeyManager
import com.dalveren.leego.renderv3.vaf.virtualview.template.ContainerTemplateData
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTrackBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXEventBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils.ParseDreEventBindingUtil

object GXTemplateInfoCreator {

    /**
     * Largest constant-map size that createCss still treats as carrying no styling.
     */
    private const val MIN_KEY_COUNT = 2

    /**
     * The monitor calls nest, with the layer stage and the template-info-new stage inside the
     * overall parse stage. CSS parsing runs between them, outside both inner stages. Nothing wraps
     * these calls in try/finally, so an exception from a creator leaves its begin call without a
     * matching end.
     */
    fun create(propertyCollection: PropertyCollection, id: String): GXTemplateInfo {
        DREMonitor.onBeginTemplateInfoParse(id)

        DREMonitor.onBeginLayerParse(id)
        val layer: GXLayer = BinTplLayerCreator.create(propertyCollection)
        DREMonitor.onEndLayerParse(id)

        val css: GXCss = createCss(propertyCollection) ?: GXCss.EMPTY

        DREMonitor.onBeginTemplateInfoNew(id)
        val data: GXDataBinding? = createData(null, propertyCollection)
        val event: GXEventBinding? = createEvent(null, propertyCollection)
        val track: GXTrackBinding? = createTrack(null, propertyCollection)
        val animation: GXAnimationBinding? = createAnimation(null, propertyCollection)
        val dreEventKeyPath: MutableMap<String, String>? = createDreEventKeyPath(propertyCollection)
        val subTemplateKeyData: String? = createSubTemplateKeyData(propertyCollection)
        val containerTemplate: ContainerTemplateData? = propertyCollection.let {
            ContainerTemplateData.parse(
                it.getString(2107648436),
                it.getString(1528496067)
            )
        }

        val templateInfo: GXTemplateInfo =
            GXTemplateInfo(
                layer,
                css,
                data,
                event,
                track,
                null,
                animation,
                dreEventKeyPath,
                subTemplateKeyData,
                containerTemplate
            )
        DREMonitor.onEndTemplateInfoNew(id)
        DREMonitor.onEndTemplateInfoParse(id)

        return templateInfo
    }

    /**
     * Keys are resolved to names by GXKeyManager and unnamed keys are skipped; the name acts only
     * as a filter and is not stored. If StaticHelper has no instance, values that are not already
     * expressions produce no binding.
     */
    fun createAnimation(
        prefix: String?,
        eventJson: PropertyCollection
    ): GXAnimationBinding? {
        val animationBinding = eventJson.getAnimationBinding()
        val id = eventJson.getString(3355)
        var binding: GXAnimationBinding? = null
        if (animationBinding.isNotEmpty() && id != null) {
            // every matching entry is evaluated; the last one wins
            for ((key, value) in animationBinding) {
                val animationName = GXKeyManager.getGXName(key)
                if (animationName != null) {
                    val expr = if (value is GXIExpression) {
                        value
                    } else {
                        StaticHelper.getInstance()?.createExprWithPrefix(prefix, value)
                    }
                    if (expr != null) {
                        binding = GXAnimationBinding(expr)
                    }
                }
            }
        }
        return binding
    }

    /**
     * Reads only the constant properties. A map of 2 entries returns GXCss.EMPTY, and so does a
     * map of exactly 3 entries that contains key -2125735257. A map of 3 other entries, or of 4 or
     * more, gets a new GXStyle and GXFlexBox, and both update from the same map.
     */
    fun createCss(propertyCollection: PropertyCollection): GXCss {
        val propertyMap = PropertyMap(propertyCollection.constant)

        if (propertyMap.size <= MIN_KEY_COUNT) {
            return GXCss.EMPTY
        }
        if (propertyMap.size == 3 && propertyMap.containsKey(-2125735257)) {
            return GXCss.EMPTY
        }
        val style = GXStyle()
        val gxFlexBox = GXFlexBox()
        val gxCss = GXCss(style, gxFlexBox)
        gxCss.style.update(null, propertyMap)
        gxCss.flexBox.update(null, propertyMap)

        return gxCss
    }

    /**
     * Only entries whose key is an Int are kept, so string keys are dropped here. Once the gate
     * passes, a GXDataBinding is returned even if every entry was dropped and the map is empty.
     */
    fun createData(prefix: String?, dataJson: PropertyCollection): GXDataBinding? {
        val dataBinding = dataJson.getDataBinding()
        val id = dataJson.getString(3355)
        if (dataBinding.isNotEmpty() && id != null) {
            val map: MutableMap<Int, GXIExpression> = HashMap(dataBinding.size)
            for ((key, value) in dataBinding) {
                val attrId = (key as? Int)
                if (attrId != null) {
                    val expr: GXIExpression? = if (value is GXIExpression) {
                        value
                    } else {
                        StaticHelper.getInstance()?.createExprWithPrefix(prefix, value)
                    }
                    if (expr != null) {
                        map[attrId] = expr
                    }
                }
            }
            return GXDataBinding(map)
        }
        return null
    }

    /**
     * Reads the same event data as createEvent, but keeps only GXIExpression values whose
     * expression() is a String and stores the parsed path under the resolved event name. An
     * exception stops the loop, yet the entries parsed before it are still returned, so the result
     * can be partial. The map is non-null even when empty.
     */
    fun createDreEventKeyPath(
        eventJson: PropertyCollection
    ): MutableMap<String, String>? {
        val dreEventBinding = eventJson.getEventData()
        val id = eventJson.getString(3355)
        if (dreEventBinding.isNotEmpty() && id != null) {
            val map: MutableMap<String, String> = HashMap(dreEventBinding.size)
            try {
                for ((key, value) in dreEventBinding) {
                    val eventName = GXKeyManager.getGXName(key)
                    if (eventName != null && value is GXIExpression) {
                        val value1 = value.expression()
                        if (value1 is String) {
                            map[eventName] = ParseDreEventBindingUtil.parseExpression(value1)
                        }
                    }
                }
            } catch (e: Exception) {
                StaticHelper.getInstance()?.reportException(e)
            }
            return map
        }
        return null
    }

    /**
     * Instead of compiling each entry, builds one JSON array of objects with value and type in
     * iteration order and compiles the whole array as a single expression. A null result from
     * StaticHelper falls through to null.
     */
    fun createEvent(prefix: String?, eventJson: PropertyCollection): GXEventBinding? {
        val eventBinding = eventJson.getEventData()
        val id = eventJson.getString(3355)
        if (eventBinding.isNotEmpty() && id != null) {
            val list = JSONArray()
            for ((key, value) in eventBinding) {
                val eventName = GXKeyManager.getGXName(key)
                if (eventName != null) {
                    list.add( JSONObject().apply {
                        put("value", value)
                        put("type", eventName)
                    })
                }
            }
            StaticHelper.getInstance()?.createExprWithPrefix(prefix, list)?.let {
                return GXEventBinding(it)
            }
        }
        return null
    }

    /**
     * Matches the key either as an integer key or as the string "__subTemplateKey", and accepts
     * plain strings or a GXIExpression whose expression is a String. If several entries match, the
     * last one parsed wins. After an exception, whatever was found before it is returned.
     */
    fun createSubTemplateKeyData(dataJson: PropertyCollection): String? {
        val dataBinding = dataJson.getDataBinding()
        val id = dataJson.getString(3355)
        if (dataBinding.isNotEmpty() && id != null) {
            var subTemplateKeyData: String? = null
            try {
                for ((key, value) in dataBinding) {
                    if (key == 1157010693 ||
                        key == "__subTemplateKey"
                    ) {
                        if (value is String) {
                            subTemplateKeyData = ParseDreEventBindingUtil.parseExpression(value)
                        } else if (value is GXIExpression) {
                            val value1 = value.expression()
                            if (value1 is String) {
                                subTemplateKeyData = ParseDreEventBindingUtil.parseExpression(value1)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                StaticHelper.getInstance()?.reportException(e)
            }
            return subTemplateKeyData
        }
        return null
    }

    /**
     * Entries are collected into one JSONObject keyed by event name, so two keys that resolve to
     * the same name keep only the later value. The object is then compiled as a single expression.
     */
    fun createTrack(prefix: String?, eventJson: PropertyCollection): GXTrackBinding? {
        val trackData = eventJson.getTrackData()
        val id = eventJson.getString(3355)
        if (trackData.isNotEmpty() && id != null) {
            val objectMap = JSONObject()
            for ((key, value) in trackData) {
                val eventName = GXKeyManager.getGXName(key)
                if (eventName != null) {
                    objectMap[eventName] = value
                }
            }
            StaticHelper.getInstance()?.createExprWithPrefix(prefix, objectMap)?.let {
                return GXTrackBinding(it)
            }
        }
        return null
    }

}
