// Stand-in for the face authentication SDK's domain camera settings (vn.ai.faceauth ... CameraSettingsDomain),
// in Kotlin because its callers name its constructor's arguments.
package vn.ai.faceauth.sdk.domain.model

data class CameraSettingsDomain(
    val storageType: StorageTypeDomain,
    val livenessStepList: List<LivenessStepDomain>
)
