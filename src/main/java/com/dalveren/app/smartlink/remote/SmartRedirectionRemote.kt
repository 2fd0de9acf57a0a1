package com.dalveren.app.smartlink.remote

import com.dalveren.app.smartlink.data.ReportSmartRedirectionResponse
import com.dalveren.app.smartlink.data.SmartLinkResponse
import com.google.gson.annotations.SerializedName
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest

/**
 * The gateway calls of smart redirection: fetch the pending redirections, report how one went.
 */
class SmartRedirectionRemote {

    fun getSmartRedirection(callback: GatewayCallback<*>) {
        val request = GatewayRequest.Builder<SmartLinkResponse>().apply {
            path = PATH_GET
            body = Any()
            responseType = SmartLinkResponse::class.java
            method = "POST"
        }.build()
        @Suppress("UNCHECKED_CAST")
        GatewayDispatcher.getInstance().send(callback as GatewayCallback<SmartLinkResponse>, request)
    }

    fun reportSmartRedirection(uuid: String?, caseId: String?, status: String, callback: GatewayCallback<*>) {
        val request = GatewayRequest.Builder<ReportSmartRedirectionResponse>().apply {
            path = PATH_REPORT
            body = ReportRequest(uuid, caseId, status)
            responseType = ReportSmartRedirectionResponse::class.java
            method = "POST"
        }.build()
        @Suppress("UNCHECKED_CAST")
        GatewayDispatcher.getInstance().send(callback as GatewayCallback<ReportSmartRedirectionResponse>, request)
    }

    class ReportRequest(
        @SerializedName("uuid") val uuid: String?,
        @SerializedName("case_id") val caseId: String?,
        @SerializedName("status") val status: String,
    )

    companion object {
        const val PATH_GET = "/smart_redirection/get_smart_redirection"
        const val PATH_REPORT = "/smart_redirection/report_smart_redirection"
    }
}
