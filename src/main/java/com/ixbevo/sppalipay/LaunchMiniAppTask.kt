/*
 * Binds the request's callback to the shared Alipay+ MPM client, copies the request's URL, user
 * agent and decode config into launch parameters, then launches with the application context and a
 * LaunchCallback built from the request.
 */
package com.ixbevo.sppalipay

import com.iap.android.mppclient.mpm.AlipayPlusClientMPM
import com.iap.android.mppclient.mpm.model.LaunchParams
import com.ixbevo.sppalipay.proto.AlipayLaunchMPMFlowData

internal class LaunchMiniAppTask(
    private val launchRequest: AlipayLaunchMPMFlowData
) : () -> Unit {
    override fun invoke() {
        val mpmClient = AlipayPlusClientMPM.getInstance()
        SppAlipaySdk.bindMpmService(mpmClient, launchRequest.callback)

        val launchParam = LaunchParams().apply {
            url = launchRequest.url
            userAgent = launchRequest.userAgent
            acDecodeConfig = launchRequest.acDecodeConfig
        }

        mpmClient.launch(SppAlipaySdk.application, launchParam, LaunchCallback(launchRequest))
    }
}
