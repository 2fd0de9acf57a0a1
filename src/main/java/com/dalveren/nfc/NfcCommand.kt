/*
 * Bundles intent and tech filters with a command and an optional callback.
 */
package com.dalveren.nfc

import androidx.annotation.Keep

@Keep
class NfcCommand(
    val intentFilter: Array<String>,
    val techFilter: Array<Array<String>>,
    val command: String,
    val callback: NfcCallback? = null
)
