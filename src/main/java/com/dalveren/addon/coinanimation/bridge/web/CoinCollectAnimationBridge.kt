/*
 * Checks a web coin-animation request and, if it is usable, starts the animation on the UI thread
 * through the injected provider, passing a WebCoinAnimationListener that receives this module.
 * Rejected requests get an immediate WebCoinAnimationResponse.
 */
package com.dalveren.addon.coinanimation.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.coinanimation.CoinAnimationBridge
import com.dalveren.addon.coinanimation.proto.CoinAnimationRequest
import com.dalveren.addon.coinanimation.proto.legacy.WebCoinAnimationResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class CoinCollectAnimationBridge(
    ctx: Context,
    val provider: CoinAnimationBridge,
) : BridgeModule<CoinAnimationRequest, WebCoinAnimationResponse>(
    ctx,
    CoinAnimationRequest::class.java,
    WebCoinAnimationResponse::class.java,
) {

    override fun onBridgeCalled(input: CoinAnimationRequest?) {
        // Null is tested first so that the later branches can read input without null checks.
        when {
            input == null -> {
                sendResponse(
                    WebCoinAnimationResponse(
                        1,
                        1,
                        "Request must not be null",
                    ),
                )
            }

            // Like the null case, this is answered with both code fields set to 1 and a message,
            // and no animation starts.
            input.isNothingToAdd -> {
                sendResponse(
                    WebCoinAnimationResponse(
                        1,
                        1,
                        "Coins to add should be more than 0",
                    ),
                )
            }

            else -> {
                // Only an Activity can run code on the UI thread; for any other context the safe
                // cast gives null and nothing runs.
                val activity = context as? Activity
                activity?.runOnUiThread {
                    provider.startAnimation(
                        activity,
                        input.currentCoins,
                        input.coinsToAdd,
                        WebCoinAnimationListener(this),
                    )
                }
            }
        }
    }

    override fun getModuleName() = "showCoinCollectAnimation"
}
