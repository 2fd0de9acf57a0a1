package com.dalveren.datacollection.common.validator

import com.dalveren.datacollection.common.core.CollectionDataType

/**
 * Passes when the experiment configuration turns collecting [type] on. The manager's context
 * (DataCollectionContext) carries no experiment configuration here, so the check cannot run and
 * its result is a failure saying so.
 */
class ExperimentConfigurationValidator(private val type: CollectionDataType) : Validator {

    override suspend fun validate(): Result<Boolean> =
        Result.failure(IllegalStateException("No experiment configuration for ${type.value} in the data collection context"))
}
