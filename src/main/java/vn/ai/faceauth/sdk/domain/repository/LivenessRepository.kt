/*
 * Contract for liveness checks on faces of type FACE. The two step checks compare a face rectangle
 * with an oval rectangle and send progress through callbackState and the outcome through
 * callbackDone. The smile, blink and eye checks take nullable Float values.
 */
package vn.ai.faceauth.sdk.domain.repository

import vn.ai.faceauth.sdk.domain.model.Rect
import vn.ai.faceauth.sdk.domain.model.StateFaceWithOval
import vn.ai.faceauth.sdk.presentation.domain.configs.LivenessConfig

/**
 * FACE is contravariant (in), so an implementation written for a supertype can serve a subtype.
 */
interface LivenessRepository<in FACE> {
    fun checkStepFistCheck(
        face: FACE,
        faceRect: Rect,
        ovalRect: Rect,
        callbackState: (StateFaceWithOval) -> Unit,
        callbackDone: (Boolean) -> Unit
    )

    fun checkStepZoomIn(
        face: FACE,
        faceRect: Rect,
        ovalRect: Rect,
        configs: LivenessConfig,
        callbackState : (StateFaceWithOval) -> Unit,
        callbackDone: (Boolean) -> Unit
    )

    fun checkSmile(smile: Float?, callback: (Boolean)  -> Unit)

    fun validateBlinkedEyes(
        leftEye: Float?,
        rightEye: Float?,
        callback: (Boolean) -> Unit
    ): Boolean

    fun isEyeOpened(eyeProbability: Float?): Boolean
    fun isFacesDetectedCorrect(faces: List<FACE>): Boolean
}
