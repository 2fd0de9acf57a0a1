package com.dalveren.android.nfc

import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep

/**
 * The foreground-dispatch filters the NFC bridges use when a request names none: tag and tech
 * discovery, for the ISO-DEP cards that NfcCardReader talks to.
 */
object NfcDefaults {
    @JvmField
    val FILTERS: Array<String> = arrayOf(NfcAdapter.ACTION_TECH_DISCOVERED, NfcAdapter.ACTION_TAG_DISCOVERED)

    @JvmField
    val TECH_LISTS: Array<Array<String>> = arrayOf(arrayOf(IsoDep::class.java.name))
}
