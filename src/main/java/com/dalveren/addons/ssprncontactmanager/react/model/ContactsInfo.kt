/*
 * JSON model that wraps the contact list; @Keep stops shrinkers from renaming or removing it.
 */
package com.dalveren.addons.ssprncontactmanager.react.model

import androidx.annotation.Keep
import com.dalveren.addon.common.JsonModel
import com.ixbevo.basesdk.api.contactmanager.UserModel

@Keep
data class ContactsInfo(val contacts: MutableList<UserModel>) : JsonModel()
