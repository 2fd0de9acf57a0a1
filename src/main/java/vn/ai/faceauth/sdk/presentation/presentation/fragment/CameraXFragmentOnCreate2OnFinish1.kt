/*
 * Suspend block that asks the fragment's camera wrapper for a picture; its callback only calls
 * NativeBridge.vmr(191) and, unlike CameraXFragmentForceToRetryCapture11, never calls
 * handleFinished.
 */
package vn.ai.faceauth.sdk.presentation.presentation.fragment

import kotlinx.coroutines.CoroutineScope

import guard.core.NativeBridge

internal class CameraXFragmentOnCreate2OnFinish1(private val fragment: CameraXFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cameraX.takePicture {
            // Tag and message are fetched but not used.
            val str = fragment.TAG
            NativeBridge.vmr(191)
        }
    }
}
