/*
 * Sends the two tracking events of the forget-PIN flow, start and result, each as a page event
 * that carries a JSON payload. Both events use the same page type and carry the verification
 * method and the flow start timestamp, so the two records share those values.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import com.google.gson.JsonObject
import com.dalveren.dalnezo.common.util.TrackUtil
import com.ixbevo.basesdk.model.PageEvent

object ForgetPasswordAnalytics {

    @JvmStatic
    fun trackFlowStart(
        flowStartTimestamp: Long,
        method: String,
        isDowngraded: Boolean
    ) {
        // These property names make up the event payload, and renaming one changes what the
        // tracker receives.
        val data = JsonObject().apply {
            addProperty("verification_method", method)
            addProperty("is_downgraded", isDowngraded)
            addProperty("flow_start_timestamp", flowStartTimestamp)
        }

        val event = PageEvent(PageEvent.PageEventBuilder().apply {
            setPageType("shopee_pay_forgot_pin_flow")
            setOperation("action_start_forgot_pin_flow")
            setData(data)
        })
        TrackUtil.track(event)
    }

    @JvmStatic
    fun trackFlowResult(
        resultCode: Int,
        method: String,
        resultMessage: String?,
        flowStartTimestamp: Long
    ) {
        val data = JsonObject().apply {
            addProperty("verification_method", method)
            addProperty("flow_start_timestamp", flowStartTimestamp)
            addProperty("code", resultCode)
            // A null message is sent as an empty string, so the message key is always present.
            addProperty("message", resultMessage ?: "")
        }

        val event = PageEvent(PageEvent.PageEventBuilder().apply {
            setPageType("shopee_pay_forgot_pin_flow")
            setOperation("action_forgot_pin_flow_result")
            setData(data)
        })
        TrackUtil.track(event)
    }

    /**
     * The value strings, not the enum names, go into verification_method; for example,
     * VerifyOtpCallback sends OTP.value when it succeeds.
     */
    enum class VerificationMethod(val value: String) {
        FACE_MATCHING("facial_verification"),
        KYC("kyc_info_verification"),
        OTP("otp_verification"),
        CONTACT_CS("contact_customer_service")
    }
}
