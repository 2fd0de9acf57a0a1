/*
 * Wraps bytes as single-line Base64 text, the encoding ApmTracker stores.
 */
package com.dalveren.luban.trackerinternal.apms.model

import android.util.Base64

class ApmPayload(data: ByteArray) {
    var encodedData: String = Base64.encodeToString(data, Base64.NO_WRAP)
}
