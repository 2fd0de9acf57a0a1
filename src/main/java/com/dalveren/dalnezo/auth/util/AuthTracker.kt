/*
 * Builds analytics and log events for the auth flows and sends them on two paths. PageEvent
 * objects are built from a PageEventBuilder and sent by track(); ReportEvent objects are sent by
 * report(). Most methods fix the operation and page type for one screen or step, and take only the
 * data that changes. trackView, trackClick and trackImpression leave the page type to the caller.
 * No method here reads the scenario field; the enter, exit and PIN-result events take the scenario
 * id as an argument.
 */
package com.dalveren.dalnezo.auth.util

import com.google.gson.JsonObject
import com.dalveren.dalnezo.common.util.track
import com.ixbevo.basesdk.model.PageEvent
import com.ixbevo.basesdk.model.ReportEvent
import com.ixbevo.basesdk.util.report

internal object AuthTracker {

    /**
     * Scenario id of the auth flow in progress; the RN bridge sets it just before each SDK call
     * ("" when the flow has none).
     */
    @JvmStatic
    var scenario: String = ""

    @JvmStatic
    fun trackBioPageView(data: JsonObject) {
        PageEvent(PageEvent.PageEventBuilder().apply {
            operation = "view"
            pageType = "shopee_pay_bio_authentication"
            this.data = data
        }).track()
    }

    @JvmStatic
    fun trackBioAuthResult(data: JsonObject, code: Int, message: String?) {
        PageEvent(PageEvent.PageEventBuilder().apply {
            operation = "action_bio_authentication_result"
            pageType = "shopee_pay_bio_authentication"
            // apply changes the caller's JsonObject in place, so a reused object keeps code and
            // message from the last call.
            this.data = data.apply {
                addProperty("code", code)
                addProperty("message", message)
            }
        }).track()
    }

    @JvmStatic
    fun trackEnterScenario(scenarioId: String) {
        PageEvent(PageEvent.PageEventBuilder().apply {
            operation = "action_shopeepay_auth_sdk_enter"
            data = JsonObject().apply {
                addProperty("scenario_id", scenarioId)
                addProperty("method", "")
            }
        }).track()
    }

    @JvmStatic
    fun trackExit(code: Int, scenarioId: String, method: String) {
        PageEvent(PageEvent.PageEventBuilder().apply {
            operation = "action_shopeepay_auth_sdk_exit"
            data = JsonObject().apply {
                addProperty("scenario_id", scenarioId)
                addProperty("code", code)
                // The method argument is sent under the key message.
                addProperty("message", method)
            }
        }).track()
    }

    @JvmStatic
    fun trackPinVerificationResult(code: Int, scenarioId: String, msg: String?) {
        PageEvent(PageEvent.PageEventBuilder().apply {
            operation = "action_shopeepay_auth_sdk_pin_verification_result"
            data = JsonObject().apply {
                addProperty("scenario_id", scenarioId)
                addProperty("code", code)
                addProperty("message", msg)
            }
        }).track()
    }

    @JvmStatic
    fun trackView(data: JsonObject?, pageType: String) {
        PageEvent(
            PageEvent.PageEventBuilder().apply {
                operation = "view"
                this.pageType = pageType
                this.data = data
            }
        ).track()
    }

    @JvmStatic
    fun trackClick(
        data: JsonObject?,
        pageType: String,
        pageSection: String?,
        targetType: String?
    ) {
        PageEvent(
            PageEvent.PageEventBuilder().apply {
                operation = "click"
                this.pageType = pageType
                this.pageSection = pageSection
                this.targetType = targetType
                this.data = data
            }
        ).track()
    }

    @JvmStatic
    fun trackPinEvent(operation: String, targetType: String?, data: JsonObject?) {
        PageEvent(
            PageEvent.PageEventBuilder().apply {
                this.operation = operation
                this.pageType = "shopee_pay_enter_shopeepay_pin"
                this.pageSection = null
                this.targetType = targetType
                this.data = data
            }
        ).track()
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(
        identify: String,
        type: Int,
        msg: String,
        resultCode: Int = 0,
        bizErrorMsg: String? = "",
        extra: Map<String, Any> = hashMapOf()
    ) {
        // A null bizErrorMsg is replaced by an empty string before the ReportEvent is built.
        ReportEvent(msg, identify, type, bizErrorMsg ?: "", resultCode).apply {
            putExtras(extra)
        }.report()
    }

    @JvmStatic
    fun logSimpleEvent(
        type: Int,
        identify: String,
        msg: String
    ) {
        // resultCode, bizErrorMsg and extra keep their defaults here.
        logEvent(identify = identify, type = type, msg = msg)
    }

    @JvmStatic
    fun logErrorEvent(
        type: Int,
        identify: String,
        resultCode: Int,
        msg: String,
        bizErrorMsg: String?
    ) {
        // Only extra keeps its default, an empty map.
        logEvent(
            identify = identify,
            type = type,
            msg = msg,
            resultCode = resultCode,
            bizErrorMsg = bizErrorMsg
        )
    }

    @JvmStatic
    fun trackImpression(pageType: String, pageSection: String, data: JsonObject?) {
        PageEvent(
            PageEvent.PageEventBuilder().apply {
                operation = "impression"
                this.pageType = pageType
                this.pageSection = pageSection
                // A null data leaves the builder's data unset, unlike trackView and trackClick,
                // which assign it as given.
                data?.let { this.data = data }
            }
        ).track()
    }
}
