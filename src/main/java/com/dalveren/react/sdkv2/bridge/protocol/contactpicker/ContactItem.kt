/*
 * Immutable value holding one contact entry, where only userId may be null.
 */
package com.dalveren.react.sdkv2.bridge.protocol.contactpicker

data class ContactItem(
        val contactId: String,
        val name: String,
        val account: String,
        val type: Int,
        val userStatus: Int,
        val userId: String?
)
