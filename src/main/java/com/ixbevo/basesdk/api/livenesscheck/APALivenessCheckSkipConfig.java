package com.ixbevo.basesdk.api.livenesscheck;

import androidx.annotation.Keep;

/**
 * The skip settings a host hands to ShopeePayManager.startLivenessCheck along with the result
 * callback. The manager reads none of them yet, so the class carries no fields.
 */
@Keep
public class APALivenessCheckSkipConfig {
}
