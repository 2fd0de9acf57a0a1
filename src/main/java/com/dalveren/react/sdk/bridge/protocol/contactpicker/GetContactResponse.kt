/*
 * Wraps the ContactItem list returned for a contact request, extending JsonModel.
 */
package com.dalveren.react.sdk.bridge.protocol.contactpicker

import com.dalveren.navigator.JsonModel

data class GetContactResponse(val contacts: List<ContactItem>): JsonModel()
