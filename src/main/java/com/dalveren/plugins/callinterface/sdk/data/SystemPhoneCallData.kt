/*
 * Holds the number used for the system phone call alternative.
 */
package com.dalveren.plugins.callinterface.sdk.data

data class SystemPhoneCallData(
    val phoneNumber: String
)
