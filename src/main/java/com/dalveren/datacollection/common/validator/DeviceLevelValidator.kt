package com.dalveren.datacollection.common.validator

import com.dalveren.datacollection.common.core.CollectionDataType

/**
 * Passes when this device's level allows collecting [type]. The manager's context
 * (DataCollectionContext) carries no device level setting here, so the check cannot run and its
 * result is a failure saying so.
 */
class DeviceLevelValidator(private val type: CollectionDataType) : Validator {

    override suspend fun validate(): Result<Boolean> =
        Result.failure(IllegalStateException("No device level setting for ${type.value} in the data collection context"))
}
