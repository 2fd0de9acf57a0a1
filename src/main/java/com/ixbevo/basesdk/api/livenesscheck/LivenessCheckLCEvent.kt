package com.ixbevo.basesdk.api.livenesscheck

import androidx.annotation.Keep

@Keep
class LivenessCheckLCEvent(type: String, data: LivenessCheckBase) {
    var type: String = type
    /**
     * lateinit: assign data before reading it, or the read throws.
     */
    lateinit var data: LivenessCheckBase
}
