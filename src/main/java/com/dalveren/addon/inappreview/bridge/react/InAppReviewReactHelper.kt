/*
 * Supplies the helper the React module reads its provider from. It also supplies
 * PromiseResolverCallback, a function value taking an InAppReviewResult. The callback resolves the
 * wrapped promise with result.toDataResponse(), so each provider reply settles one JavaScript
 * promise.
 */
package com.dalveren.addon.inappreview.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.addon.inappreview.proto.InAppReviewResult
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class InAppReviewReactHelper(val provider: InAppReviewProvider) : ModuleHelper() {
    class PromiseResolverCallback(private val promiseResolver: PromiseResolver2<ApiResult<JsonModel>>) : (InAppReviewResult) -> Unit {
        override fun invoke(result: InAppReviewResult) {
            promiseResolver.resolve(result.toDataResponse())
        }
    }
}
