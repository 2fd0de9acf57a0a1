/*
 * Registers BniCardHandler as the web bridge module named "bniCard". Each bridge call passes the
 * activity, the parsed BniRequest and the module's web promise to handle with no native callback,
 * so results reach only the promise.
 */
package com.dalveren.android.nfc.bni.module

import android.app.Activity
import com.dalveren.android.nfc.bni.BniCardHandler
import com.dalveren.android.nfc.bni.protocol.BniRequest
import com.dalveren.android.nfc.bni.protocol.BniResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class BniCardModule(
    context: Activity,
    private val provider: BniCardHandler
) : BridgeModule<BniRequest, BridgeResult2<BniResponse?>>(context, BniRequest::class.java, BridgeResult2::class.java as Class<BridgeResult2<BniResponse?>>) {

    override fun onBridgeCalled(jsonData: BniRequest?) {
        provider.handle(
            context,
            jsonData as BniRequest?,
            webPromise,
            null)

    }

    override fun getModuleName(): String {
        return "bniCard"
    }

}
