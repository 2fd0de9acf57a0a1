/*
 * Evaluates expression strings through GXAnalyzeWrapper and applies the results to
 * DRENativeTextImp views, as action data for click events, as impression data bound on layout, or
 * as the shown text. Each method builds the same evaluation context, holding realLines and
 * maxLines when the observed view is a GXTagList and empty otherwise, and returns early on a null
 * or empty string. Views of other types are left untouched. A weakly keyed map keeps one layout
 * listener per view for impressions.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation.property.parser

import android.text.TextUtils
import android.view.View
import java.util.WeakHashMap

import com.alibaba.fastjson.JSONObject
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.GXAnalyzeWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.test.ActionDataMap
import com.dalveren.leego.renderv3.vaf.virtualview.test.ImpressionJSON
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXTagList
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRENativeTextImp

object SearchHistoryPropertyParser {

    /**
     * Weak keys let an entry go once its view is no longer reachable elsewhere; each value is the
     * listener last added to that view.
     */
    private val impressionLayoutListeners = WeakHashMap<View, View.OnLayoutChangeListener>()

    const val PROPERTY_CLICK_EVENT_PARAMS_NAME = "clickEventParams"

    const val PROPERTY_VALUE_NAME = "value"

    const val PROPERTY_IMPRESSION_ID_NAME = "impressionId"

    fun applyPropertyClickEventParams(
        nativeView: View,
        observe: DREViewBase,
        clickEventParams: String?
    ) {
        if (TextUtils.isEmpty(clickEventParams)) return
        try {
            val linkedHashMap = JSONObject()
            if (observe is GXTagList) {
                linkedHashMap["realLines"] = observe.totalLines
                linkedHashMap["maxLines"] = observe.maxLines
            }
            val valueImp = clickEventParams?.let { GXAnalyzeWrapper(it).value(linkedHashMap) }
            if (nativeView is DRENativeTextImp) {
                if (nativeView.virtualView.actionDataMap == null) {
                    // Created only when missing, so other entries of an existing map are kept and
                    // only key 0 is overwritten.
                    nativeView.virtualView.actionDataMap = ActionDataMap(4)
                }
                nativeView.virtualView.actionDataMap?.apply {
                    put(0, valueImp)
                }
                // Runs each time this method applies a value, after key 0 is set.
                nativeView.virtualView.registerAllEventListeners()
            }
        } catch (e: Exception) {
            // Failures are reported, not thrown.
            ExceptionReporter.report(e)
        }
    }

    fun applyPropertyImpression(
        nativeView: View, observe: DREViewBase, impression: String?
    ) {
        if (TextUtils.isEmpty(impression)) return
        try {
            val linkedHashMap = JSONObject()
            if (observe is GXTagList) {
                linkedHashMap["realLines"] = observe.totalLines
                linkedHashMap["maxLines"] = observe.maxLines
            }
            val valueImp = impression?.let { GXAnalyzeWrapper(it).value(linkedHashMap) }
            if (nativeView is DRENativeTextImp) {
                val mergedImpressionData = ImpressionJSON()
                mergedImpressionData.put(PROPERTY_IMPRESSION_ID_NAME, valueImp)
                // Each call builds a fresh object holding the evaluated impression id with
                // impressionOpt set to true.
                mergedImpressionData.put("impressionOpt", true)

                // An existing tracking model is reused; only its merged impression data is
                // replaced.
                if (nativeView.virtualView.trackingModel == null) {
                    nativeView.virtualView.trackingModel = DREViewBase.TrackingModel()
                }
                nativeView.virtualView.trackingModel?.apply {
                    this.mergedImpressionData = mergedImpressionData
                }
                // Binding waits for layout and repeats on every later layout change, using the
                // data built here. A later call of this method replaces the listener added earlier.
                val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    val textView = v as DRENativeTextImp
                    // The service is looked up on each layout change; with no ImpressionManager
                    // registered, nothing is bound.
                    val impressionManager =
                        textView.virtualView.context.getService(ImpressionManager::class.java)
                    impressionManager?.bindVirtualImpressionView(
                        textView.virtualView,
                        mergedImpressionData,
                        textView.virtualView.impressionDelay
                    )
                }
                impressionLayoutListeners.put(nativeView, listener)?.let {
                    nativeView.removeOnLayoutChangeListener(it)
                }
                nativeView.addOnLayoutChangeListener(listener)
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun applyPropertyValue(
        nativeView: View,
        observe: DREViewBase,
        propertyValue: String?
    ) {
        // Unlike the other two methods, this one has no catch, so evaluation errors reach the
        // caller.
        if (TextUtils.isEmpty(propertyValue)) return
        val linkedHashMap = JSONObject()
        if (observe is GXTagList) {
            linkedHashMap.put("realLines", observe.totalLines)
            linkedHashMap.put("maxLines", observe.maxLines)
        }
        val valueImp = propertyValue?.let { GXAnalyzeWrapper(it).value(linkedHashMap) }
        if (nativeView is DRENativeTextImp) {
            // A null result becomes the text "null", since Kotlin's toString on a null reference
            // yields that string.
            nativeView.text = valueImp.toString()
        }
    }
}
