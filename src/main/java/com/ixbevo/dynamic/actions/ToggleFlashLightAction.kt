/*
 * Turns the camera torch on or off for a toggleFlashLight action. It uses the active ScannerView
 * when one is present and otherwise falls back to the system CameraManager.
 */
package com.ixbevo.dynamic.actions

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Build
import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.render.view.ScannerView
import com.ixbevo.dynamic.utils.evalBoolean
import com.ixbevo.dynamo.log.DynamoLog

class ToggleFlashLightAction : IActionNode {
    override fun execute(
        duContext: DUContext,
        params: JsonObject?,
        launchArgs: JsonObject?,
        args: ArgsBuilder?
    ) {
        DynamoLog.debug("DUToggleFlashLightAction", "Action: toggleFlashLight, params: $params")

        if (params == null) return

        // A missing isOn key turns the torch off.
        val isOn = params.get("isOn")?.evalBoolean(duContext, args, false) ?: false


        DynamoLog.debug("DUToggleFlashLightAction", "Action: toggleFlashLight, parsed params isOn: $isOn")

        // get() returning null is handled the same way as having no scanner view.
        val activeScanView = ScannerView.activeScanView?.get()
        if (activeScanView != null) {
            try {
                activeScanView.setTorch(isOn)
            } catch (e: Exception) {
                DynamoLog.warn("DUToggleFlashLightAction", "Action: toggleFlashLight in SPPCodeScannerView toggle error: $e")
            }

        } else {
            try {
                val cameraManager =
                    duContext.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                // Only the first camera id is used, and an empty id list throws, which the catch
                // below logs. setTorchMode needs API level 23 (M), so on older devices nothing
                // happens.
                val cameraId: String = cameraManager.cameraIdList[0]
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraManager.setTorchMode(cameraId, isOn)
                }
            } catch (error: Throwable) {
                DynamoLog.warn("DUToggleFlashLightAction", "Action: toggleFlashLight by cameraService error: $error")
            }
        }
    }
}
