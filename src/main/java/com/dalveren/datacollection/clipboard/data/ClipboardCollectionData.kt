package com.dalveren.datacollection.clipboard.data

import com.dalveren.datacollection.coreinterfaces.BusinessIdentity

/**
 * content is a plain constructor parameter, so it is not stored.
 */
class ClipboardCollectionData(
    businessIdentifier: String,
    content: String,
) : BusinessIdentity(businessIdentifier)
