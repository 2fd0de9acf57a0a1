/*
 * Bundles a command and URL with a live flag and client id and secret credentials.
 */
package com.dalveren.android.nfc.bni.protocol

data class BniRequest(
        val command: String?,
        val url: String?,
        val isLive: Boolean?,
        val clientId: String?,
        val clientSecret: String?
)
