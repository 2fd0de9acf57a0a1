/*
 * Wraps a discovered Tag, chooses one supported technology for it and sends raw commands through
 * that technology. The init block takes the first match from IsoDep, NfcF, NfcV, MifareClassic and
 * MifareUltralight in that order and fetches its technology object; any other tag makes the
 * constructor throw. transceive2 connects on first use, throws rather than reconnecting once a
 * requested connection is lost, and casts technology to the chosen type to send the command.
 */
package com.dalveren.nfc

import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology
import com.dalveren.app.sdk.modules.FeatureFlagHelper
import com.dalveren.sdk.SdkRegistry
import java.io.IOException

class NfcTagWrapper(val tag: Tag) {
    // technology type of the tag
    private val techType: TechType
    // technology type object
    val technology: TagTechnology?
    // can be used to store information about the last read tag.
    val id: ByteArray? = tag.id

    /**
     * Set by the first connect call and never cleared, which lets transceive2 tell a tag that was
     * never opened from one that was opened and then lost.
     */
    var connectRequested = false
        private set

    enum class TechType {
        IsoDep,
        NfcF,
        NfcV,
        MifareClassic,
        MifareUltralight
    }

    init {
        // parse tag technology
        when {
            // The order sets priority, so a tag listing both IsoDep and MifareClassic is handled
            // as IsoDep.
            tag.techList.contains(IsoDep::class.java.name) -> {
                techType = TechType.IsoDep
            }
            tag.techList.contains(NfcF::class.java.name) -> {
                techType = TechType.NfcF
            }
            tag.techList.contains(NfcV::class.java.name) -> {
                techType = TechType.NfcV
            }
            tag.techList.contains(MifareClassic::class.java.name) -> {
                techType = TechType.MifareClassic
            }
            tag.techList.contains(MifareUltralight::class.java.name) -> {
                techType = TechType.MifareUltralight
            }
            else -> throw IllegalArgumentException("Cannot handle tag $tag")
        }

        // obtain the technology object
        technology = when (techType) {
            TechType.IsoDep -> {
                // The get calls may return null, so technology is nullable and connect then does
                // nothing.
                IsoDep.get(tag)
            }
            TechType.NfcF -> {
                NfcF.get(tag)
            }
            TechType.NfcV -> {
                NfcV.get(tag)
            }
            TechType.MifareClassic -> {
                MifareClassic.get(tag)
            }
            TechType.MifareUltralight -> {
                MifareUltralight.get(tag)
            }
        }
    }

    @Throws(IOException::class)
    fun connect() {
        // Set before connecting, so connectRequested stays true even when connect throws.
        connectRequested = true
        if (!isConnected) {
            technology?.connect()
        }
    }

    /**
     * Any exception from the platform check counts as not connected.
     */
    val isConnected: Boolean
        get() = kotlin.runCatching { technology?.isConnected == true }.getOrElse { false }

    @Throws(IOException::class)
    fun transceive2(command: ByteArray): ByteArray{
        // The first call opens the connection; after a requested connection has dropped, the call
        // throws TagLostException instead of reconnecting.
        if (!isConnected && !connectRequested) {
            connect()
        }
        else if (!isConnected){
            throw TagLostException("Card was removed")
        }
        return when (techType) {
            TechType.IsoDep -> {
                // With the flag on, the IsoDep timeout is set to 2000 ms before each command;
                // otherwise the timeout already set on the technology applies.
                if (enabledFlag) {
                    (technology as IsoDep).apply { setTimeout(2 * 1000) }.transceive(command)
                } else {
                    (technology as IsoDep).transceive(command)
                }
            }
            TechType.NfcF -> {
                (technology as NfcF).transceive(command)
            }
            TechType.NfcV -> {
                (technology as NfcV).transceive(command)
            }
            TechType.MifareClassic -> {
                (technology as MifareClassic).transceive(command)
            }
            TechType.MifareUltralight -> {
                (technology as MifareUltralight).transceive(command)
            }
        }
    }

    /**
     * Evaluated once per wrapper, on the first IsoDep command; any exception from the lookup
     * counts as disabled.
     */
    private val enabledFlag : Boolean by lazy {
        try {
            FeatureFlagHelper.isFeatureEnabled("fa9339394253a90f28fac7cbb93f37ea4d4ff75ef1e2dbae013c41b0d0069c3a")
        } catch (e: Exception) {
            false
        }
    }
}
