/*
 * Turns pfb callbacks into promise results: both outcomes resolve and never reject, so callers
 * read success from the ApiResult, and a missing exception or message gives an empty message.
 */
package com.dalveren.addon.pfbmanager.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.pfbmanager.PfbCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class PfbStatusCallback(private val promise: PromiseResolver2<ApiResult<JsonModel>>) :
    PfbCallback {

    override fun onSuccess() {
        promise.resolve(ApiResult.success())
    }

    override fun onError(e: Exception?) {
        promise.resolve(ApiResult.failureWithMessage(e?.message ?: ""))
    }
}
