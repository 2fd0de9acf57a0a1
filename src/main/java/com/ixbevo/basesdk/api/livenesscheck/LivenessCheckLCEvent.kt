package com.ixbevo.basesdk.api.livenesscheck

import androidx.annotation.Keep

@Keep
class LivenessCheckLCEvent(type: String, data: LivenessCheckBase) {
    var type: String = type
    /**
     * Payload passed to the constructor; may be reassigned later.
     */
    var data: LivenessCheckBase = data
}
