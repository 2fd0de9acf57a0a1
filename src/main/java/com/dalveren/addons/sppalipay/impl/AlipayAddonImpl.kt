/*
 * Bridges SPP request models to SppAlipaySdk and the Alipay+ client, and maps their results back
 * into SPP response models. Every override first calls SppAlipaySdk.getApplication(). It then
 * queries the SDK directly for region, support or logos, hands a task object to
 * SppAlipaySdk.invokeIfInitialized, or asks AlipayPlusClient for a currency quote. Results come
 * back as return values, with null when input or SDK data is missing, or through the listener and
 * callback wrappers nested at the end.
 */
package com.dalveren.addons.sppalipay.impl

import com.iap.android.mppclient.basic.AlipayPlusClient
import com.iap.android.mppclient.basic.model.InquireQuoteParams
import com.dalveren.addons.sppalipay.SppAlipayBridge
import com.dalveren.addons.sppalipay.proto.SPPAcceptanceMarkLogosRequest
import com.dalveren.addons.sppalipay.proto.SPPAcceptanceMarkLogosResponseData
import com.dalveren.addons.sppalipay.proto.SPPAlipayCallbackDecodeRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayInquireQuoteRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayLaunchMPMFlowRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayMPPAcceptanceMarkLogo
import com.dalveren.addons.sppalipay.proto.SPPCurrentRegionAcceptanceMarkLogosRequest
import com.dalveren.addons.sppalipay.proto.SPPCurrentRegionAcceptanceMarkLogosResponseData
import com.dalveren.addons.sppalipay.proto.SPPGetCurrentRegionResponseData
import com.dalveren.addons.sppalipay.proto.SPPIsSupportedRegionRequest
import com.ixbevo.sppalipay.GetRegionAcceptanceMarkLogos
import com.ixbevo.sppalipay.HandleActionTask
import com.ixbevo.sppalipay.LaunchMiniAppTask
import com.ixbevo.sppalipay.QuoteCallback
import com.ixbevo.sppalipay.SdkResultHandler
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.proto.AliPayInquireQuoteReq
import com.ixbevo.sppalipay.proto.AliPayInquireQuoteRsp
import com.ixbevo.sppalipay.proto.AlipayCallback
import com.ixbevo.sppalipay.proto.AlipayHandleActionMPMFlowData
import com.ixbevo.sppalipay.proto.AlipayLaunchMPMFlowData
import com.ixbevo.sppalipay.proto.CurrentRegionAcceptanceMarkLogosData
import com.ixbevo.sppalipay.proto.MessageListener
import com.ixbevo.sppalipay.proto.ResponseListener

class AlipayAddonImpl : SppAlipayBridge {
    /**
     * Requests an exchange quote for the request's sell and buy currencies. Nothing is returned;
     * the reply reaches callback through QuoteCallback and then ReplyCallbackWrapper.
     */
    override fun submitPayment(request: SPPAlipayInquireQuoteRequest, callback: ResponseListener) {
        SppAlipaySdk.getApplication()
        val sellCurrency = request.sellCurrency
        val buyCurrency = request.buyCurrency
        // req feeds only the log line below. The client gets its own InquireQuoteParams with the
        // same two currencies, null values included.
        val req = AliPayInquireQuoteReq(sellCurrency = sellCurrency, buyCurrency = buyCurrency)
        val callbackWrapper = ReplyCallbackWrapper(callback)
        SppAlipaySdk.logger?.info("SppAlipaySDK", "inquireQuote, req:$req")
        val iapClient = AlipayPlusClient.getInstance()
        val params = InquireQuoteParams()
        params.sellCurrency = sellCurrency
        params.buyCurrency = buyCurrency
        iapClient.inquireQuote(params, QuoteCallback(callbackWrapper))
    }

    /**
     * Converts the request with toData and runs an SdkResultHandler over that data through
     * invokeIfInitialized.
     */
    override fun handleEvent(request: SPPAlipayCallbackDecodeRequest) {
        SppAlipaySdk.getApplication()
        val reqData = request.toData()
        SppAlipaySdk.logger?.info("SppAlipaySDK", "callbackDecode, data:$reqData")
        SppAlipaySdk.invokeIfInitialized(SdkResultHandler(reqData))
    }

    /**
     * Null when the SDK reports no current region.
     */
    override fun getCallbackEmitter(): SPPGetCurrentRegionResponseData? {
        SppAlipaySdk.getApplication()
        val region = SppAlipaySdk.getCurrentRegion() ?: return null
        return SPPGetCurrentRegionResponseData(region)
    }

    override fun buildOrder(request: SPPAcceptanceMarkLogosRequest): SPPAcceptanceMarkLogosResponseData? {
        SppAlipaySdk.getApplication()
        val logoList = SppAlipaySdk.getAcceptanceMarkLogos(request.scenario, request.region)
        // A null list and an empty list both yield null, not a response with an empty list.
        if (logoList.isNullOrEmpty()) return null
        val retList = ArrayList<SPPAlipayMPPAcceptanceMarkLogo>(logoList.size)
        logoList.forEach {
            retList.add(SPPAlipayMPPAcceptanceMarkLogo(logoUrl = it.logoUrl, logoName = it.logoName))
        }
        return SPPAcceptanceMarkLogosResponseData(logos = retList)
    }

    override fun queryStatus(
        request: SPPCurrentRegionAcceptanceMarkLogosRequest,
    ): SPPCurrentRegionAcceptanceMarkLogosResponseData? {
        SppAlipaySdk.getApplication()
        val scenario = request.scenario
        SppAlipaySdk.logger?.info("SppAlipaySDK", "getCurrentRegionAcceptanceMarkLogos, scenario:$scenario")
        // Null results at three points: a null scenario, no current region, or a null task result.
        val data: CurrentRegionAcceptanceMarkLogosData? = if (scenario == null) {
            null
        } else {
            val region = SppAlipaySdk.getCurrentRegion()
            if (region == null) {
                null
            } else {
                val isSupported = SppAlipaySdk.isSupportedRegion(region)
                val task = GetRegionAcceptanceMarkLogos(region, scenario, isSupported)
                // Casting to a nullable type lets a null result through, while a result of any
                // other type throws ClassCastException.
                SppAlipaySdk.invokeIfInitialized(task) as CurrentRegionAcceptanceMarkLogosData?
            }
        }
        if (data == null) return null
        // This region comes from the task data, not from the getCurrentRegion call above.
        val region = data.region
        val isSupport = data.isSupport
        val logoList = data.logos

        // A null logo list stays null in the response, while an empty one becomes an empty list.
        // For 2 logos, tmp is sized 2 and filled in order.
        var tmp: ArrayList<SPPAlipayMPPAcceptanceMarkLogo>? = null
        logoList?.let {
            tmp = ArrayList<SPPAlipayMPPAcceptanceMarkLogo>(it.size)
            // tmp is a captured var, so it cannot be smart-cast inside the lambda. The !! holds
            // because tmp was assigned just above.
            it.forEach { e -> tmp!!.add(SPPAlipayMPPAcceptanceMarkLogo(logoUrl = e.logoUrl, logoName = e.logoName)) }
        }
        val logos: ArrayList<SPPAlipayMPPAcceptanceMarkLogo>? = tmp
        return SPPCurrentRegionAcceptanceMarkLogosResponseData(region = region, isSupported = isSupport, logos = logos)
    }

    /**
     * Puts the payload and the caller's callback, unwrapped and possibly null, into
     * AlipayHandleActionMPMFlowData and runs it as a HandleActionTask.
     */
    override fun notifyFailure(sdkActionPayload: String?, callback: AlipayCallback?) {
        SppAlipaySdk.getApplication()
        val data = AlipayHandleActionMPMFlowData(sdkActionPayload = sdkActionPayload, callback = callback)
        SppAlipaySdk.logger?.info("SppAlipaySDK", "handleAction, sdkActionPayload:$sdkActionPayload")
        SppAlipaySdk.invokeIfInitialized(HandleActionTask(data))
    }

    override fun startPayment(request: SPPAlipayLaunchMPMFlowRequest, callback: AlipayCallback?) {
        SppAlipaySdk.getApplication()
        // ActionCallbackWrapper gives the launch task a non-null AlipayCallback even when callback
        // is null.
        val data = AlipayLaunchMPMFlowData(
            url = request.url,
            userAgent = request.userAgent,
            acDecodeConfig = request.acDecodeConfig,
            callback = ActionCallbackWrapper(callback),
        )
        SppAlipaySdk.invokeIfInitialized(LaunchMiniAppTask(data))
    }

    /**
     * Delegates to SppAlipaySdk.isSupportedRegion with the request's region, which may be null.
     */
    override fun isSupported(request: SPPIsSupportedRegionRequest): Boolean {
        SppAlipaySdk.getApplication()
        return SppAlipaySdk.isSupportedRegion(request.region)
    }

    /**
     * Passes each quote response unchanged to the wrapped listener.
     */
    class ReplyCallbackWrapper(private val callback: ResponseListener) : ResponseListener {
        override fun onResponse(rsp: AliPayInquireQuoteRsp) {
            callback.onResponse(rsp)
        }
    }

    // Forwards to the given callback, ignoring calls when it is null
    class ActionCallbackWrapper(private val callback: AlipayCallback?) : AlipayCallback {
        override fun getMessageListener(): MessageListener? {
            return callback?.getMessageListener()
        }

        override fun onSuccess(codeValue: String?) {
            callback?.onSuccess(codeValue)
        }

        override fun onFailure(errCode: String?, errMsg: String?) {
            callback?.onFailure(errCode, errMsg)
        }
    }
}
