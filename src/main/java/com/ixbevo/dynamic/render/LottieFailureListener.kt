/*
 * Logs Lottie load failures as warnings under the Lottie node's tag.
 */
package com.ixbevo.dynamic.render

import com.airbnb.lottie.LottieListener
import com.ixbevo.dynamo.log.DynamoLog

internal class LottieFailureListener : LottieListener<Throwable> {
    override fun onResult(value: Throwable) {
        DynamoLog.logger?.warn(
            "SPPDynamicSDK_DULottieAnimNode",
            "lottie src url play failure: $value"
        )
    }
}
