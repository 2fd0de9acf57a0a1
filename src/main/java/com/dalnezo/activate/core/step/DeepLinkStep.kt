/*
 * Opens a business deep link for an activation step and waits for the matching result event to
 * finish it. The link comes from the appRL field of the process's business data. It gets query
 * parameters from the flow and step parameters and is handed to the SDK navigator with the step's
 * extra parameters. Before navigating, the listener chosen by the event name is registered: a
 * GuideDoneObserver for SPP_GUIDE_DONE_RESULT, or a PartialKycHandler for SPP_PARTIAL_KYC_RESULT.
 * An exception while parsing or navigating ends the step with finishStep(false).
 */
package com.dalnezo.activate.core.step

import android.net.Uri
import text.LogHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.model.ActivateParams
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult
import com.dalnezo.activate.ui.ActivateFlowActivity
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.DalneZo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal class DeepLinkStep(
    process: ActivateProcess,
    flowContext: ActivateFlowContext,
    val event: String,
    val params: ActivateParams?
) :
    BaseStep(process, flowContext) {

    /**
     * Kept as one instance so the observer can hand this same object back to the event emitter
     * after it handles an event.
     */
    val observer = GuideDoneObserver(this, process, flowContext)

    override fun execute() {
        try {
            // A businessData without an appRL string throws here and is caught below, ending the
            // step as unsuccessful. A missing activity instead reports result 5.
            val data = JsonParser.parseString(process.businessData).asJsonObject
            val appRL = data["appRL"].asString
            val extraParams = getStepExtParams() ?: JsonObject()
            val activity = flowContext.activity
            if (activity == null) {
                reportFailure(ActivateResult(5))
                return
            }
            openDeepLink(activity, appRL, extraParams)
        } catch (e: Exception) {
            Logger2.log(6, "NormalStep", "execute->e=${e.message}")
            finishStep(false)
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun openDeepLink(activity: ActivateFlowActivity, appRL: String, extraParams: JsonObject) {
        //注册发起kyc流程的SPP_GUIDE_DONE_RESULT监听
        when (event) {
            "SPP_GUIDE_DONE_RESULT" -> {
                SdkRegistry.getEventEmitter().asyncStoreListener(
                    "SPP_GUIDE_DONE_RESULT",
                    observer
                )
            }
            "SPP_PARTIAL_KYC_RESULT" ->{
                DalneZo.eventBridge.subscribe("SPP_PARTIAL_KYC_RESULT", PartialKycHandler(flowContext, this))
            }
        }
        val uriBuilder = Uri.parse(appRL).buildUpon()
        val deepLinkUrl= flowContext.params?.deepLinkUrl
        if (!deepLinkUrl.isNullOrBlank()) {
            val deepLinkUrlEncoded = URLEncoder.encode(deepLinkUrl, "UTF-8")
            uriBuilder.appendQueryParameter("deepLinkURL", deepLinkUrlEncoded)
        }

        params?.deepLinkUrl?.let {
            // The match is case-sensitive. For example, a link containing kyc/vneid_transfer is
            // passed on as vneid_redirect_url, while one containing KYC/VNEID_TRANSFER is not.
            if(!it.isNullOrEmpty() && it.contains("kyc/vneid_transfer", ignoreCase = false)) {
                LogHelper.logInfo("NormalStep", "add param : ${params.deepLinkUrl}")
                uriBuilder.appendQueryParameter("vneid_redirect_url", params.deepLinkUrl)
            }
        }

        params?.cpfNumber?.let {
            if(!it.isNullOrEmpty()) {
                LogHelper.logInfo("NormalStep", "add param brCpfNumber: ${params.cpfNumber}, rawCpfNumber: ${params.rawCpfNumber}")
                uriBuilder.appendQueryParameter("cpf_number", params.cpfNumber)
                uriBuilder.appendQueryParameter("raw_cpf_number", params.rawCpfNumber)
            }
        }

        // A null navigator throws here. Because this runs inside execute's try, the step then
        // finishes as unsuccessful.
        SdkRegistry.modules.navigator!!.navigate(activity, NavigationPath.forPath(uriBuilder.build().toString()), extraParams)
    }
}
