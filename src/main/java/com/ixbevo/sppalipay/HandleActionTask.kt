/*
 * Binds the request's callback to the shared Alipay+ MPM client, has that client handle the
 * request's SDK action payload with the application context, and returns the same client instance.
 */
package com.ixbevo.sppalipay

import com.iap.android.mppclient.mpm.AlipayPlusClientMPM
import com.iap.android.mppclient.mpm.model.ActionParams
import com.ixbevo.sppalipay.proto.AlipayHandleActionMPMFlowData

internal class HandleActionTask(
    private val request: AlipayHandleActionMPMFlowData
) : () -> AlipayPlusClientMPM {
    override fun invoke(): AlipayPlusClientMPM {
        val alipayPlusClientMPM = AlipayPlusClientMPM.getInstance()
        SppAlipaySdk.bindMpmService(alipayPlusClientMPM, request.callback)
        alipayPlusClientMPM.handleAction(
            ActionParams().apply {
                context = SppAlipaySdk.application
                sdkActionPayload = request.sdkActionPayload
            }
        )
        return alipayPlusClientMPM
    }
}
