package com.dalveren.datacollection.common.validator

import com.dalveren.datacollection.common.core.CollectionDataType
import com.dalveren.datacollection.common.manager.DataCollectionManager

/**
 * Asks the manager for the master toggle again, after the other checks, so a toggle switched off
 * meanwhile still stops the collection.
 */
class MasterToggleValidatorWithUpdate(private val type: CollectionDataType) : Validator {

    override suspend fun validate(): Result<Boolean> =
        DataCollectionManager.getInstance().isMasterToggleOn()
}
