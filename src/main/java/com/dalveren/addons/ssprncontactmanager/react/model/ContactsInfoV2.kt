/*
 * JSON model that wraps the V2 contact results; @Keep stops shrinkers from renaming or removing
 * it.
 */
package com.dalveren.addons.ssprncontactmanager.react.model

import androidx.annotation.Keep
import com.dalveren.addon.common.JsonModel
import com.ixbevo.basesdk.api.contactmanager.ContactResultModelV2

@Keep
data class ContactsInfoV2(val contacts: MutableList<ContactResultModelV2>) : JsonModel()
