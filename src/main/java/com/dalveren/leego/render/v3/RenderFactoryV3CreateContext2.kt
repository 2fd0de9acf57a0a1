package com.dalveren.leego.render.v3

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.engine.jsc.JSCUtils
import org.json.JSONObject

/**
 * The item-card reports of the impression listener that RenderFactoryV3.createContext sets: run on
 * the JS context's executor, each hands the card's entry to the engine's impression listener.
 */
internal object RenderFactoryV3CreateContext2 {
    @JvmStatic
    fun reportClickUbt(impressionData: JSONObject, engine: DREEngine) {
        try{
            // JSONObject.quote escapes the id into a JS string literal, so quotes or
            // backslashes in it cannot change the evaluated script. Only a String result
            // is forwarded, but release is called whatever the result type.
            val data = engine.evaluateJavaScript("JSON.stringify(globalThis.itemcardSDK[" + JSONObject.quote(impressionData.optString("itemCardUniqueId")) + "]['sdk-click-ubt'])", "")
            if (data is String) {
                engine.impressionListener?.onViewImpression(JSONObject(data))
            }
            JSCUtils.release(data)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    @JvmStatic
    fun reportImpressionUbt(impressionData: JSONObject, engine: DREEngine) {
        try{
            // Same lookup as the click report, but reads the 'sdk-impression-ubt' entry. A
            // non-String result is dropped and still released.
            val data = engine.evaluateJavaScript("JSON.stringify(globalThis.itemcardSDK[" + JSONObject.quote(impressionData.optString("itemCardUniqueId")) + "]['sdk-impression-ubt'])", "")
            if (data is String) {
                engine.impressionListener?.onViewImpression(JSONObject(data))
            }
            JSCUtils.release(data)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }
}
