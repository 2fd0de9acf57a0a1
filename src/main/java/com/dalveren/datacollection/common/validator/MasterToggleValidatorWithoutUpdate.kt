package com.dalveren.datacollection.common.validator

import com.dalveren.datacollection.common.core.CollectionDataType
import com.dalveren.datacollection.common.manager.DataCollectionManager

/**
 * Passes while the data collection master toggle is on. Run first, before any other check, so a
 * switched-off collection stops early.
 */
class MasterToggleValidatorWithoutUpdate(private val type: CollectionDataType) : Validator {

    override suspend fun validate(): Result<Boolean> =
        DataCollectionManager.getInstance().isMasterToggleOn()
}
