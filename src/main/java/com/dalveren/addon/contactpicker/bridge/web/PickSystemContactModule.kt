/*
 * Bridges a web call named pickSystemContact to the system contact picker. onBridgeCalled launches
 * the picker from the hosting Activity. onActivityResult either hands the returned contact URI to
 * the provider for reading, or resolves the pending web promise with a failure. toJsonResult turns
 * either outcome into a JSON object keyed by status.
 */
package com.dalveren.addon.contactpicker.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.exoplayer2.analytics.j
import com.google.gson.JsonObject
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.proto.PickContactResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class PickSystemContactModule(
        context: Context,
        private val provider: ContactPicker,
) : BridgeModule<Void, JsonObject>(context, Void::class.java, JsonObject::class.java) {
    override fun getModuleName(): String = "pickSystemContact"

    override fun onBridgeCalled(input: Void?) {
        // If the context is not an Activity, no picker is launched.
        val activity = context as? Activity
        activity?.let { PickerLaunchAction(provider, it).invoke() }
    }

    override fun onActivityResult(
            activity: Activity?,
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
    ) {
        val uri = data?.data
        val promise = webPromise ?: return

        // A cancelled pick gives RESULT_CANCELED and usually a null URI, so the promise resolves
        // to {"status":2}.
        if (resultCode == Activity.RESULT_OK && uri != null) {
            provider.readContact(
                    data!!,
                    context.contentResolver,
                    uri,
                    j(promise, this)
            )
        } else {
            promise.resolve(PickContactResult.Failure(errorCode = 2).toJsonResult())
        }
    }

    companion object {
        fun PickContactResult.toJsonResult(): JsonObject {
            return when (this) {
                is PickContactResult.Success -> JsonObject().apply {
                    addProperty("status", 0)
                    // Gson stores a null name or phone as JSON null rather than leaving the key
                    // out.
                    addProperty("name", name)
                    addProperty("phone", phone)
                }
                is PickContactResult.Failure -> JsonObject().apply {
                    addProperty("status", this@toJsonResult.errorCode)
                }
            }
        }
    }
}
