/*
 * Rewrites item-card tracking payloads from card-label render data, then forwards them to an
 * optional impression listener, on top of the VafContext services. A payload's path.cardLabels
 * lists paths inside the payload. Each path holds either a rule string or an object with
 * pathNeedReplace and defaultValue. The rule is evaluated against the render data that
 * pageContext.cardLabelImpressionCollector stores for the payload's uniqueId. Rules starting with
 * $ use a small function syntax (some, map, filter, optionally chained with value); other rules
 * use label[i].path indexing, and each result is written back in place at the listed path. The
 * class also relays page events through VVNotifyCenter and registers item-card event callbacks
 * with EventActionService.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.text.TextUtils
import com.dalveren.impression.dre.listener.ImpressionListener
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.IImageLoader
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.event.IItemCardEventCallbackWithOrgJSON
import com.dalveren.leego.renderv3.vaf.framework.itemcard.event.ItemCardEventDelegateView
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * ItemCard 页面的VafContext 上下文
 */
class ItemCardVafContext(
    vvBundleContext: VVBundleContext,
    pageContext: VVPageContext,
    /**
     * [impressionReport] 若为空，则表示关闭上报能力
     */
    var impressionReport: ImpressionListener?,
    var iGetDDItemData: IGetDDItemData?
) : VafContext(
    vvBundleContext,
    pageContext
) {

    /**
     * Built with this context; it is destroyed in onDestroy before the superclass cleanup runs.
     */
    private val itemCardEventDelegateView = ItemCardEventDelegateView(this)

    /**
     * Whether item cards use the optimised render path is decided by
     * ToggleManager.optItemCardRender, the same for every instance.
     */
    override fun optRender(): Boolean {
        return ToggleManager.optItemCardRender
    }

    /**
     * Returns a constant true; there is no per-instance switch for this feature.
     */
    fun useSkipUpdateNodeTrackFeature() = true

    /**
     * 根据cardLabels的规则修改上报的数据
     */
    private fun modifyCardLabelInfoOfTrackingData(rootObj: JSONObject?): Boolean {
        // A null payload counts as a failed modification, which lets onViewImpressionReport pass
        // null in without a crash.
        if (rootObj == null) {
            return false
        }
        try {
            var allModifySuccess = true
            // optString never returns null, so a missing uniqueId is caught by the isEmpty check
            // below.
            val uniqueId = rootObj.optString("uniqueId")
            val `object` =
                ItemCardSDK.getOrgJSONValueByPath(rootObj, "path.cardLabels")
            // Both bookkeeping keys are stripped before any validation, so they never reach the
            // impression listener even when the rewrite is abandoned; the cardLabels list was
            // already read above.
            rootObj.remove("path")
            rootObj.remove("uniqueId")
            if (TextUtils.isEmpty(uniqueId) || `object` == null) {
                return false
            }
            val cardLabelPaths: JSONArray?
            if (`object` is JSONArray && `object`.length() > 0) {
                cardLabelPaths = `object`
                val len = cardLabelPaths.length()
                for (i in 0 until len) {
                    val option = cardLabelPaths.opt(i)
                    // Entries that are not strings are skipped and mark the pass as partly failed,
                    // but later entries are still processed.
                    val path = option as? String
                    if (path == null) {
                        allModifySuccess = false
                        continue
                    }
                    val object1 =
                        ItemCardSDK.getOrgJSONValueByPath(rootObj, path)
                    if (object1 == null) {
                        allModifySuccess = false
                        continue
                    }
                    // A plain string is the rule itself; an object supplies the rule under
                    // pathNeedReplace plus an optional defaultValue used when the rule resolves to
                    // nothing; any other value leaves rule null, which counts as a failure.
                    var rule: String? = null
                    var defaultValue: Any? = null
                    if (object1 is String) {
                        rule = object1
                    } else if (object1 is JSONObject) {
                        rule = object1.optString("pathNeedReplace")
                        defaultValue = object1.opt("defaultValue")
                    }
                    var needModifySuccess = false
                    if (rule != null) {
                        // $-prefixed rules are function expressions such as $filter(...);
                        // everything else is handled as the label[i].key indexing form.
                        if (rule.startsWith("\$")) {
                            needModifySuccess = replaceRule1WithDollarStart(
                                uniqueId, path, rule, rootObj,
                                defaultValue
                            )
                        } else {
                            needModifySuccess = replaceRule2(
                                uniqueId, path,
                                rule, rootObj, defaultValue
                            )
                        }
                    }
                    if (!needModifySuccess) {
                        allModifySuccess = false
                    }
                }
            } else {
                return true
            }
            // True only when every listed path was rewritten; both callers in this class ignore
            // the result.
            return allModifySuccess
        } catch (err: Throwable) {
            // Any exception, including a NumberFormatException from a malformed index in
            // replaceRule2, is reported and the method returns false; rewrites already applied to
            // earlier paths stay in the payload.
            DRERenderSDK.reportException(Exception("ItemCardVafContext#onViewImpressionReport", err))
        }
        return false
    }

    private fun replaceRule1WithDollarStart(
        uniqueId: String,
        path: String?,
        rule: String?,
        rootObj: JSONObject?,
        defaultValue: Any?
    ): Boolean {
        // success is only read on the error path and stays false there, so every reported
        // exception makes the method return false.
        var success = false
        var err: Throwable? = null
        var rpGetResult: Any? = null
        if (rootObj != null && rule != null && path != null) {
            try {
                if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(rule)) {
                    return false
                }
                // Only the first '(' and first ')' are used, so parameters cannot contain ')' and
                // a chained second call is whatever follows that first ')'. Example:
                // $filter(bars,eq,type,a)$value(title) gives function filter, parameter text
                // bars,eq,type,a and the remainder $value(title).
                val firstIndexOfLeftBrace = rule.indexOf("(")
                val firstIndexOfRightBrace = rule.indexOf(")")
                if (!rule.startsWith("\$")) {
                    //规则必须为【$func(para1,para2)】格式
                    return false
                }
                if (firstIndexOfLeftBrace <= -1 || firstIndexOfRightBrace <= -1 || firstIndexOfRightBrace <= firstIndexOfLeftBrace) {
                    return false
                }
                val funcValueRegExp = rule.substring(1, firstIndexOfLeftBrace)
                val paraValueRegExp =
                    rule.subSequence(firstIndexOfLeftBrace + 1, firstIndexOfRightBrace)
                if (TextUtils.isEmpty(funcValueRegExp) || TextUtils.isEmpty(
                        paraValueRegExp
                    )
                ) {
                    return false
                }
                // Parameters are split on commas without trimming, so spaces become part of the
                // label, key or value.
                val paraValueArray = paraValueRegExp.split(",")
                if (paraValueArray.isEmpty()) {
                    return false
                }
                // some writes a boolean that says whether any item in the label's render array
                // matches; for example $some(bars,in,state,on|off) writes true if an item's state
                // is on or off. It returns directly, so defaultValue is never applied here.
                if (TextUtils.equals("some", funcValueRegExp) && paraValueArray.size == 4) {
                    val label = paraValueArray[0]
                    val operator = paraValueArray[1]
                    val key = paraValueArray[2]
                    val value = paraValueArray[3]
                    // Render data is keyed by the payload's uniqueId; a missing entry or label
                    // gives a null array, which both operators treat as no match, so false is
                    // written.
                    val renders =
                        pageContext.cardLabelImpressionCollector.getCardLabelsRenderData(uniqueId)
                    val progressBarConfig = renders?.get(label)
                    if (TextUtils.equals(OPERATOR_EQ, operator)) {
                        val some =
                            executeOperatorEq(progressBarConfig, key, value) != null
                        ItemCardSDK.modifyOrgJSONValueByPath(
                            rootObj,
                            path,
                            some
                        )
                        return true
                    }
                    if (TextUtils.equals(OPERATOR_IN, operator)) {
                        val some =
                            executeOperatorIn(progressBarConfig, key, value) != null
                        ItemCardSDK.modifyOrgJSONValueByPath(
                            rootObj,
                            path,
                            some
                        )
                        return true
                    }
                    return false
                } else if (TextUtils.equals("map", funcValueRegExp)) {
                    if (paraValueArray.size != 2) {
                        return false
                    }
                    val label = paraValueArray[0]
                    val key = paraValueArray[1]
                    val renders =
                        pageContext.cardLabelImpressionCollector.getCardLabelsRenderData(uniqueId)
                    val progressBarConfig = renders?.get(label)
                    val mapResult: MutableList<Any> = ArrayList()
                    if (progressBarConfig != null) {
                        for (o in progressBarConfig) {
                            if (o != null && o is com.alibaba.fastjson.JSONObject) {
                                val `object` = JSONObject(o.toJSONString())
                                val jsonValue = ItemCardSDK
                                    .getOrgJSONValueByPath(`object`, key)
                                if (jsonValue != null) {
                                    mapResult.add(jsonValue)
                                }
                            }
                        }
                    }
                    ItemCardSDK.modifyOrgJSONValueByPath(
                        rootObj,
                        path,
                        mapResult
                    )
                    return true
                } else if (TextUtils.equals("filter", funcValueRegExp)) {
                    if (paraValueArray.size != 4) {
                        return false
                    }
                    val label = paraValueArray[0]
                    val operator = paraValueArray[1]
                    val key = paraValueArray[2]
                    val value = paraValueArray[3]
                    val renders =
                        pageContext.cardLabelImpressionCollector.getCardLabelsRenderData(uniqueId)
                    val progressBarConfig = renders?.get(label)
                    var filterResultItem: com.alibaba.fastjson.JSONObject? = null
                    if (TextUtils.equals(OPERATOR_EQ, operator)) {
                        filterResultItem =
                            executeOperatorEq(progressBarConfig, key, value)
                    } else if (TextUtils.equals(OPERATOR_IN, operator)) {
                        filterResultItem =
                            executeOperatorIn(progressBarConfig, key, value)
                    }
                    if (filterResultItem != null) {
                        rpGetResult = JSONObject(filterResultItem.toJSONString())
                        // Nothing follows the first call, so the whole matched item is kept as the
                        // result.
                        if (firstIndexOfRightBrace == rule.length - 1) {
                            //只有一个rp的表达式属于直接执行的，不处理
                        } else if (firstIndexOfRightBrace < rule.length - 1) {
                            //需要继续从filter中获取数据
                            val rule2 = rule.substring(firstIndexOfRightBrace + 1)
                            val firstIndexOfLeftBrace2 = rule2.indexOf("(")
                            val firstIndexOfRightBrace2 = rule2.indexOf(")")
                            if (rule2.startsWith("\$") && firstIndexOfLeftBrace2 > -1 && firstIndexOfRightBrace2 > -1 && firstIndexOfRightBrace2 > firstIndexOfLeftBrace2) {
                                val funcValueRegExp2 =
                                    rule2.substring(1, firstIndexOfLeftBrace2)
                                val paraValueRegExp2 = rule2.subSequence(
                                    firstIndexOfLeftBrace2 + 1,
                                    firstIndexOfRightBrace2
                                )
                                if (!TextUtils.isEmpty(funcValueRegExp2) && !TextUtils.isEmpty(
                                        paraValueRegExp2
                                    ) && TextUtils.equals(
                                        "value",
                                        funcValueRegExp2
                                    )
                                ) {
                                    val key2 = paraValueRegExp2.toString()
                                    rpGetResult = ItemCardSDK
                                        .getOrgJSONValueByPath(rpGetResult, key2)
                                } else {
                                    rpGetResult = null
                                }
                            } else {
                                rpGetResult = null
                            }
                        } else {
                            rpGetResult = null
                        }
                    }
                } else {
                    // Unknown function names fail without touching the payload.
                    return false
                }
            } catch (e: Throwable) {
                success = false
                err = e
            }
            // Only filter reaches this point: a null result removes the field when no defaultValue
            // was given and otherwise writes the default; a non-null result replaces the field.
            if (err == null) {
                try {
                    if (rpGetResult == null) {
                        if (defaultValue == null) {
                            ItemCardSDK.removeOrgJSONValueByPath(rootObj, path, null)
                        } else {
                            ItemCardSDK.modifyOrgJSONValueByPath(rootObj, path, defaultValue)
                        }
                    } else {
                        ItemCardSDK.modifyOrgJSONValueByPath(rootObj, path, rpGetResult)
                    }
                    return true
                } catch (e: Throwable) {
                    success = false
                    err = e
                }
            }
            // Reached only after an exception in one of the two try blocks, so err is non-null
            // here.
            DRERenderSDK.reportException(Exception("ItemCardVafContext#modifyIsTpProperty", err))
            return success
        }
        return false
    }


    /**
     * [rootObj] 为需要被修改的数据
     * [path] 为需要被替换的路径
     * [rule] 为 将要被解析和求值的值
     */
    private fun replaceRule2(
        uniqueId: String,
        path: String?,
        rule: String?,
        rootObj: JSONObject,
        defaultValue: Any?
    ): Boolean {
        if (rule == null || path == null) {
            return false
        }
        // [rule] 格式为【label[i].key2.key3】：
        // label 为 cardLabels 渲染数据中的 key，i 为其中的下标，
        // 第一个点之后的路径用于从第 i 项中取值
        val renders =
            pageContext.cardLabelImpressionCollector.getCardLabelsRenderData(uniqueId)
        // Without render data for this uniqueId the rule fails and the field keeps its current
        // value.
        renders ?: return false
        val firstIndexOfDot = rule.indexOf(".")
        // The dot must have text on both sides: bars[0].title splits into left bars[0] and right
        // title, while a rule that starts or ends with its first dot is rejected.
        if (firstIndexOfDot > 0 && firstIndexOfDot < rule.length - 1) {
            val left = rule.subSequence(0, firstIndexOfDot)
            val right = rule.subSequence(firstIndexOfDot + 1, rule.length)
            if (left.contains("[") && left.contains("]")) {
                val firstIndexOfLeftSquareBracket = left.indexOf("[")
                val firstIndexOfRightSquareBracket = left.indexOf("]")
                val leftKey = left.subSequence(
                    0, firstIndexOfLeftSquareBracket
                )
                // labelLength counts the bracketed part after the label, so at least one character
                // must sit between the brackets: bars[] gives 6 - 4 = 2 and is rejected, bars[1]
                // gives 3 and passes.
                val labelLength = left.length - leftKey.length
                if (labelLength > 2) {
                    // A non-numeric index throws NumberFormatException, which is not caught here
                    // and propagates to the caller's catch.
                    val index = left.subSequence(
                        firstIndexOfLeftSquareBracket + 1, firstIndexOfRightSquareBracket
                    ).toString().toInt()
                    val progressBarConfig = renders[leftKey.toString()]
                    if (progressBarConfig != null) {
                        // An index past the end is not a failure: the field is removed or set to
                        // defaultValue and the method still returns true. Example: bars[2].title
                        // with a two-item array takes this branch.
                        if (index >= progressBarConfig.size) {
                            if (defaultValue == null) {
                                ItemCardSDK.removeOrgJSONValueByPath(
                                    rootObj,
                                    path,
                                    null
                                )
                            } else {
                                ItemCardSDK.modifyOrgJSONValueByPath(
                                    rootObj,
                                    path,
                                    defaultValue
                                )
                            }
                            HMLog.e(
                                "ItemCardVafContext",
                                "removeOrgJSONValueByPath $path key $right"
                            )
                        } else {
                            // The fastjson item is converted through its JSON text into an
                            // org.json object, the form the ItemCardSDK path lookup takes, and the
                            // value found at the right-hand path replaces the field.
                            val item = progressBarConfig.getJSONObject(index)
                            val `object` = JSONObject(item.toJSONString())
                            ItemCardSDK.modifyOrgJSONValueByPath(
                                rootObj,
                                path,
                                ItemCardSDK.getOrgJSONValueByPath(
                                    `object`,
                                    right.toString()
                                )
                            )
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Resolved from the context's services on every call rather than held in a field.
     */
    override fun getImageLoader(): IImageLoader? {
        return getService<IImageLoader>(IImageLoader::class.java)
    }

    fun getLocationKeyInData(): String {
        return "location"
    }

    /**
     * Applies the same in-place cardLabels rewrite as onViewImpressionReport without reporting
     * anything; the success flag is discarded.
     */
    fun modifyDDTracking(data: JSONObject?) {
        modifyCardLabelInfoOfTrackingData(data)
    }

    override fun onDestroy() {
        // pageDestroy is broadcast for this pageId before the event delegate and the base context
        // are destroyed.
        val notifyCenter = getService(VVNotifyCenter::class.java)
        notifyCenter?.triggerEvent("pageDestroy", pageId, null)
        itemCardEventDelegateView.destroy()
        super.onDestroy()
    }


    /**
     * 上报逻辑，先修改cardLabels相关的数据再上报
     */
    fun onViewImpressionReport(data: JSONObject?) {
        // The rewrite runs before the null and listener checks and mutates data in place, so path
        // and uniqueId are stripped from the payload even when no listener is set.
        modifyCardLabelInfoOfTrackingData(data)
        if (data == null) {
            return
        }
        if (impressionReport == null) {
            return
        }
        impressionReport?.onViewImpression(data)
    }


    fun sendEvent(eventName: String, pathParam: String?) {
        val notifyCenter =
            getService(VVNotifyCenter::class.java)
        // Only the three video events carry a payload, {"video": pathParam}; other events, or a
        // null pathParam, send the text {}.
        val map = JSONObject()
        if (pathParam != null) {
            when (eventName) {
                "playVideo", "pauseVideo", "stopVideo" -> {
                    map.put("video", pathParam)
                }
            }
        }
        notifyCenter?.triggerEvent(eventName, pageId, map.toString())
    }

    fun registerItemCardEventCallback(callback: IItemCardEventCallbackWithOrgJSON) {
        // The callback is bound under root, onItemCardEvent and itemCardNode; if the
        // EventActionService lookup returns null, the registration is silently skipped.
        val eventActionService = getService(EventActionService::class.java)
        eventActionService?.registerActionDelegate(
            "root",
            "onItemCardEvent",
            "itemCardNode",
            callback
        )
    }

    companion object {
        const val OPERATOR_EQ = "eq"
        const val OPERATOR_IN = "in"

        /**
         * Returns the last object item whose value at key, as a string, equals value, or null.
         * Example: items with type a, b, a and key type, value a return the third item. An empty
         * value or an empty array gives null, and non-object entries are ignored.
         */
        fun executeOperatorEq(
            progressBarConfig: com.alibaba.fastjson.JSONArray?,
            key: String?,
            value: String?
        ): com.alibaba.fastjson.JSONObject? {
            if (progressBarConfig != null && key != null && !TextUtils.isEmpty(value) && progressBarConfig.isNotEmpty()) {
                var filterResult: com.alibaba.fastjson.JSONObject? = null
                for (o in progressBarConfig) {
                    if (o != null && o is com.alibaba.fastjson.JSONObject) {
                        val `object` = JSONObject(o.toJSONString())
                        val jsonValue =
                            ItemCardSDK.getOrgJSONValueByPath(
                                `object`,
                                key
                            )
                        if (jsonValue != null && TextUtils.equals(jsonValue.toString(), value)) {
                            filterResult = o
                        }
                    }
                }
                return filterResult
            }
            return null
        }

        /**
         * Works like executeOperatorEq, but value is a |-separated list and a match with any
         * member counts; an empty value is not rejected up front.
         */
        fun executeOperatorIn(
            progressBarConfig: com.alibaba.fastjson.JSONArray?,
            key: String?,
            value: String?
        ): com.alibaba.fastjson.JSONObject? {
            if (progressBarConfig != null && key != null && value != null && progressBarConfig.isNotEmpty()) {
                // Example: value on|off matches items whose key resolves to on or off, and the
                // last such item wins.
                val valueList: List<String> = value.split("|")
                if (valueList.isEmpty()) {
                    return null
                }
                var filterResult: com.alibaba.fastjson.JSONObject? = null
                for (o in progressBarConfig) {
                    if (o != null && o is com.alibaba.fastjson.JSONObject) {
                        val `object` = JSONObject(o.toJSONString())
                        val jsonValue =
                            ItemCardSDK.getOrgJSONValueByPath(
                                `object`,
                                key
                            )
                        if (jsonValue != null && valueList.contains(jsonValue.toString())) {
                            filterResult = o
                        }
                    }
                }
                return filterResult
            }
            return null
        }
    }
}
