package com.dalveren.datacollection.common.validator

import com.dalveren.datacollection.common.core.CollectionDataType

/**
 * Passes when [trigger] (the business identifier of the screen that saw the paste) is one the
 * configuration lists for collecting [type]. A blank trigger never passes; the manager's context
 * (DataCollectionContext) carries no trigger list here, so any other check cannot run and its
 * result is a failure saying so.
 */
class CollectionTriggerValidator(
    private val type: CollectionDataType,
    private val trigger: String,
) : Validator {

    override suspend fun validate(): Result<Boolean> =
        if (trigger.isBlank()) {
            Result.success(false)
        } else {
            Result.failure(IllegalStateException("No trigger list for ${type.value} in the data collection context"))
        }
}
