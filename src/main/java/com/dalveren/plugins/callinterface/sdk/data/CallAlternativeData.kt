/*
 * Holds optional phone and WhatsApp fallbacks; either may be null.
 */
package com.dalveren.plugins.callinterface.sdk.data

data class CallAlternativeData(
    val systemPhoneCallData: SystemPhoneCallData?,
    val whatsAppData: WhatsAppData?
)
