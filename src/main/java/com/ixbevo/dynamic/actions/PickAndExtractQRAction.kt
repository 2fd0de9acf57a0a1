/*
 * Opens the image picker of the wrapper registered for the context's accessKey to choose an image
 * and extract QR codes. It then runs the onSuccess actions with the results placed in the shared
 * JsonCache. execute evaluates the parameters and hands a PickImageCallback to the picker. The
 * callback writes the results, runs the actions through the owning action, and removes the results
 * again.
 */
package com.ixbevo.dynamic.actions

import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.data.JsonCache
import com.ixbevo.dynamic.utils.GsonUtils2
import com.ixbevo.dynamic.utils.evalJson
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref

class PickAndExtractQRAction : IActionNode {
    override fun execute(duContext: DUContext, params: JsonObject?, launchArgs: JsonObject?, args: ArgsBuilder?) {
        DynamoLog.debug("DUPickAndExtractQRAction", "Action: pickAndExtractQR, params: ${params}")
        if (params == null) return
        // A pickImageParams value that evaluates to null is sent as an empty string.
        val pickImageParams = params.get("pickImageParams").evalString(duContext, args) ?: ""
        val onSuccessHolder = Ref.ObjectRef<com.google.gson.JsonArray?>()
        onSuccessHolder.element = params.get("onSuccess").evalJson(duContext, args)

        WrapperRegistry.getWrapper(duContext.accessKey).imagePicker.pickAndExtractQRCode(
            duContext.context,
            pickImageParams,
            PickImageCallback(duContext, this, onSuccessHolder, args)
        )
    }

    class PickImageCallback(private val duContext: DUContext, private val owner: PickAndExtractQRAction, private val successHolder: Ref.ObjectRef<com.google.gson.JsonArray?>, private val args: ArgsBuilder?) : Function2<String, String, Unit> {
        override fun invoke(imageURI: String, qrCodeList: String) {
            DynamoLog.debug(
                "DUPickAndExtractQRAction",
                "Action: pickAndExtractQR, pickImage callback imageUri: ${imageURI}, codeList: ${qrCodeList}"
            )
            val cacheRegistry = JsonCache.getInstance(duContext.accessKey)
            // qrCodeList is stored as one JSON string, just as received, while the single image
            // URI is wrapped in a one-element array.
            cacheRegistry.putValue("codes", GsonUtils2.GSON.toJsonTree(qrCodeList))
            cacheRegistry.putValue("imageURIs", GsonUtils2.GSON.toJsonTree(listOf(imageURI)))
            owner.handleActions(duContext, successHolder.element, args)
            // Both keys are removed only after the success actions return, so the values are
            // readable only while those actions run.
            cacheRegistry.removeValue("codes")
            cacheRegistry.removeValue("imageURIs")
        }
    }
}
