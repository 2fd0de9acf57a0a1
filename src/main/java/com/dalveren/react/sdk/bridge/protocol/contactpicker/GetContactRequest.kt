/*
 * Contact request carrying an integer type and an integer user status.
 */
package com.dalveren.react.sdk.bridge.protocol.contactpicker

data class GetContactRequest(val type: Int, val userStatus: Int)
