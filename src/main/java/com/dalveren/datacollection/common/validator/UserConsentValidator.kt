package com.dalveren.datacollection.common.validator

import com.dalveren.datacollection.common.core.CollectionDataType
import com.dalveren.datacollection.common.core.LocationAccess
import com.dalveren.datacollection.common.manager.DataCollectionManager

/**
 * Passes when the user's consent for [type] covers [trigger]: "while using" covers every
 * collection, "when triggered" only collections started by a trigger, "never" none.
 */
class UserConsentValidator(
    private val type: CollectionDataType,
    private val trigger: LocationAccess,
) : Validator {

    override suspend fun validate(): Result<Boolean> =
        DataCollectionManager.getInstance().getUserConsentStatus(type).map { status ->
            status == LocationAccess.WHILE_USING || status == trigger && status != LocationAccess.NEVER
        }
}
