/*
 * Passes JS log requests to Logger2 together with the injected BaseContext. Every outcome resolves
 * the promise with an ApiResult and none rejects: a failure for a null request, a missing tag or
 * any exception, and a success once the logger call returns.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.proto.LogRequest
import com.dalveren.core.context.BaseContext
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRELoggerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

@InstantModuleComponent(DRELoggerModule.MODULE_NAME)
class DRELoggerModule(
    context: InstantModuleContext?,
    private val baseContext: BaseContext,
    private val logger: Logger2,
) : DRELoggerSpec(context) {
    companion object {
        const val MODULE_NAME = "DRELogger"
    }

    override fun log(
        params: String?,
        promise: DREPromise?,
    ) {
        val promiseResolver = PromiseResolver<Any>(promise)
        try {
            val logRequest = JsonModel.fromJson(params, LogRequest::class.java)
            if (logRequest == null) {
                promiseResolver.resolve(ApiResult.failureWithMessage<JsonModel>("LogRequest must not be null"))
                return
            }
            // The return inside run is non-local, so a missing tag resolves a failure and ends log
            // without calling the logger.
            val tag =
                logRequest.tag ?: run {
                    promiseResolver.resolve(ApiResult.failureWithMessage<JsonModel>("Tag is required"))
                    return
                }
            // No callback is passed, so the success that follows means only that logWithCallback
            // returned without throwing.
            logger.logWithCallback(baseContext, tag, logRequest.data, null)
            promiseResolver.resolve(ApiResult.success<JsonModel>())
        } catch (ex: Exception) {
            promiseResolver.resolve(ApiResult.failureWithMessage<JsonModel>(ex.message ?: ""))
        }
    }
}
