@file:JvmName("CameraSettingsKt")

package vn.ai.faceauth.sdk.presentation.domain.configs

import vn.ai.faceauth.sdk.domain.model.CameraSettingsDomain
import vn.ai.faceauth.sdk.presentation.domain.model.toDomain

/**
 * Keeps the step order; an empty livenessStepList maps to an empty list.
 */
fun CameraSettings.toDomain(): CameraSettingsDomain {
    return CameraSettingsDomain(storageType = storageType.toDomain(), livenessStepList = livenessStepList.map { it.toDomain() })
}
