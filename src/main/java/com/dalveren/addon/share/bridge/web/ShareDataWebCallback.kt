/*
 * Forwards a share result to a web promise; when that promise is null, onResult does nothing and
 * the result is dropped.
 */
package com.dalveren.addon.share.bridge.web

import com.dalveren.addon.share.ShareService.ShareResultCallback
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.web.sdk.bridge.internal.WebPromise

class ShareDataWebCallback(val promise: WebPromise<ShareResult2>?) : ShareResultCallback {
    override fun onResult(result: ShareResult2) {
        promise?.resolve(result)
    }
}
