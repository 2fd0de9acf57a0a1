/*
 * Wraps a list of ContactItem entries as a JsonModel response.
 */
package com.dalveren.react.sdkv2.bridge.protocol.contactpicker

import com.dalveren.navigator.JsonModel

data class GetContactResponse(
    val contacts: List<ContactItem>
): JsonModel()
