/*
 * Suspend block that asks the fragment's camera wrapper to take a picture and, in the capture
 * callback, runs NativeBridge.vmr(87).
 */
package vn.ai.faceauth.sdk.presentation.presentation.fragment

import kotlinx.coroutines.CoroutineScope

import guard.core.NativeBridge

internal class CameraXFragmentForceToRetryCapture11(private val fragment: CameraXFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cameraX.takePicture {
            // Tag and message are fetched but not used.
            val str = fragment.TAG
            NativeBridge.vmr(87)
            // Reached inside the callback once vmr(87) has returned.
            fragment.handleFinished()
        }
    }
}
