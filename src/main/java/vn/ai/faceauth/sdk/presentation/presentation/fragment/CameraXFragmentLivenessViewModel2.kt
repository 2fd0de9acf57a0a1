/*
 * Each invoke builds a new LivenessViewModelFactory as the ViewModelProvider.Factory producer;
 * nothing is cached between calls.
 */
package vn.ai.faceauth.sdk.presentation.presentation.fragment

import androidx.lifecycle.ViewModelProvider

import vn.ai.faceauth.sdk.presentation.presentation.viewmodel.LivenessViewModelFactory

internal object `CameraXFragment$livenessViewModel$2` : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return LivenessViewModelFactory()
    }
}
