/*
 * Request parameters for fetching contacts, carrying a type and userStatus.
 */
package com.dalveren.react.sdkv2.bridge.protocol.contactpicker

data class GetContactRequest(
        val type: Int,
        val userStatus: Int
)
