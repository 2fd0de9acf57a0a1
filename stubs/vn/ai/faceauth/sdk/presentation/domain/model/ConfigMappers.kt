// Stand-in for the face authentication SDK's config-to-domain mappers (vn.ai.faceauth ... presentation.domain.model),
// in Kotlin because its callers use them as extension functions: each value maps to the domain value of its name.
package vn.ai.faceauth.sdk.presentation.domain.model

import vn.ai.faceauth.sdk.domain.model.LivenessStepDomain
import vn.ai.faceauth.sdk.domain.model.StorageTypeDomain
import vn.ai.faceauth.sdk.presentation.domain.configs.LivenessStep
import vn.ai.faceauth.sdk.presentation.domain.configs.StorageType

fun StorageType.toDomain(): StorageTypeDomain = StorageTypeDomain.valueOf(name)

fun LivenessStep.toDomain(): LivenessStepDomain = LivenessStepDomain.valueOf(name)
