/*
 * Reads a contactless payment card over NFC, or sends one hex-encoded command to a tag, and
 * reports the outcome through the command's callback. getCardInfo and awaitCardTap check the
 * adapter state first. They then either act on the tag the connection handler already holds, or
 * store the command in pendingCommand and register tagListener so the next tap runs it through
 * handleCommand. readCardInfo opens IsoDep, parses the card with EmvTemplate and returns a JSON
 * CardInfoResponse; a feature flag turns on a logging provider and numbered error codes.
 * pendingCommand is shared state that handleCommand and readCardInfo clear before acting, so each
 * stored command is consumed by the run that takes it.
 */
package com.dalveren.nfc

import android.app.Activity
import android.content.Intent
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import com.github.devnied.emvnfccard.enums.EmvCardScheme
import com.github.devnied.emvnfccard.exception.CommunicationException
import com.github.devnied.emvnfccard.parser.EmvTemplate
import com.github.devnied.emvnfccard.parser.IProvider
import com.google.gson.JsonObject
import com.dalveren.app.sdk.modules.FeatureFlagHelper
import com.dalveren.app.sdk.modules.UserInfoProvider
import com.dalveren.core.context.BaseContext
import com.dalveren.logger.manager.LoggerManager
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.util.GsonHolder
import java.io.IOException

/**
 * Holds the tag connection handler and an optional receiver for tap events as JSON strings;
 * keepListening decides in awaitCardTap whether a held tag is reused only while it is still
 * connected.
 */
class NfcCardReader(
    val logContext: BaseContext?,
    val nfcConnectionHandler: NfcTagManager,
    val cardInfoCallback: (String.() -> Unit)?,
    val keepListening: Boolean
) {

    /**
     * The command waiting for the next tap; it is set only when no tag is held and is cleared by
     * handleCommand and readCardInfo before they act, so a later tap cannot run it again.
     */
    var pendingCommand: NfcCommand? = null

    val tagListener = object : NfcTagManager.TagListener {
        override fun onTagFound(tag: NfcTagWrapper, intent: Intent) {
            // The listener unregisters itself first, so one registration answers only one tap;
            // getCardInfo and awaitCardTap register it again for later commands.
            nfcConnectionHandler.removeListener(this)
            cardInfoCallback?.let {
                // The tap event is a JSON string with type userTappedCard, plus userId only when
                // the user info lookup succeeds.
                val onTap = JsonObject().apply { addProperty("type", "userTappedCard") }
                try {
                    val userId = (SdkRegistry.modules.userInfo as UserInfoProvider).createUserInfo().userId
                    onTap.addProperty("userId", userId)
                } catch (ignored: Throwable) {
                    // the event is still sent without a user id
                }
                it(onTap.toString())
            }
            // Runs whatever command was stored, which may be null, in which case handleCommand
            // only logs and returns.
            handleCommand(pendingCommand, tag)
        }
    }

    /**
     * Reads card details from the held tag at once, or stores the command and waits for a tap when
     * no tag is held; an adapter that is not on ends the call with an error.
     */
    fun getCardInfo(activity: Activity, command: NfcCommand) {
        // True only when the registry module checked here exists and the feature flag is on; it
        // makes notifyError use onErrorCode with numbered codes.
        val logEnabled =
            SdkRegistry.modules?.shopeeModule != null &&
                FeatureFlagHelper
                .isFeatureEnabled("531306beb7b8da812042ff93c594ba962c5ed13ce3ae7207db1c5d666ad445db")

        when (NfcUtil.getNfcAdapterState(activity.applicationContext)) {
            NfcAdapterState.NFC_NOT_SUPPORTED,
            NfcAdapterState.NFC_SUPPORTED_BUT_OFF, NfcAdapterState.NFC_SUPPORTED_USER_DENIED, NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS -> {
                // Code 2 marks an adapter that is missing, off or waiting on the user; every state
                // except NFC_SUPPORTED_AND_ON returns here.
                notifyError(logEnabled, command, "", 2, IllegalAccessException("NFC is not ready yet"))
                command.callback?.onErrorCode("", command.command, 2, IllegalAccessException("NFC is not ready yet"))
                return
            }
            NfcAdapterState.NFC_SUPPORTED_AND_ON -> Unit
        }

        // Reads currentTag under the handler's lock, the same lock awaitCardTap uses for this
        // read.
        val currentTag: NfcTagWrapper? = synchronized(nfcConnectionHandler.lock) {
            nfcConnectionHandler.currentTag
        }
        if (currentTag != null) {
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] getCardInfo called")
            }
            // Exceptions from readCardInfo other than IOException are not caught on this path and
            // reach the caller.
            readCardInfo(currentTag.tag, command)
        } else {
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] getCardInfo called & stored as pending command")
            }
            pendingCommand = command
            // Removing before enableReading means repeated calls before a tap leave one
            // registration of tagListener, not several.
            nfcConnectionHandler.removeListener(tagListener)
            nfcConnectionHandler.enableReading(
                activity,
                command.intentFilter,
                command.techFilter,
                tagListener
            )
        }
    }

    /**
     * Runs a command against a tag, either a full card read or a single raw exchange, and reports
     * the outcome through the command's callback.
     */
    fun handleCommand(command: NfcCommand?, tag: NfcTagWrapper?) {
        // Cleared first, so the stored command is consumed even when it is null or fails.
        pendingCommand = null
        if (command == null) {
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Command callback missing (handleCommand)")
            }
            return
        }

        val callback = command.callback
        if (callback == null) {
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Command callback missing (handleCommand)")
            }
            return
        }

        // getCardInfo is the one named command; any other value of command.command is treated as a
        // hex-encoded APDU.
        if (command.command == "getCardInfo") {
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] getCardInfo called & executed as a pending command")
            }
            if (tag != null) {
                try {
                    readCardInfo(tag.tag, command)
                } catch (e: Exception) {
                    // The tag id is the hex form of the tag's id bytes, or an empty string when
                    // those bytes are null or empty.
                    val tagId = tag.id?.let {
                        if (it.isNotEmpty()) HexUtils.toHex(it) else ""
                    } ?: ""
                    callback.onError(tagId, command.command, e)
                    logContext?.let {
                        LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Failed to execute getCardInfo as a pending command $e")
                    }
                } finally {
                    // After a card read the connection is dropped whether it succeeded or failed;
                    // with no tag it is dropped at once.
                    nfcConnectionHandler.disconnect()
                }
            } else nfcConnectionHandler.disconnect()
            return
        }

        // Stays empty if connecting fails, so onError can receive an empty tag id.
        var tagId = ""
        try {
            // A tag never asked to connect is connected here; one that was asked but has lost its
            // link throws TagLostException, which the catch turns into onError.
            if (tag != null && !tag.connectRequested) {
                tag.connect()
            } else if (tag != null && !tag.isConnected) {
                throw TagLostException("Card is no longer connected")
            }
            tagId = HexUtils.toHex(tag?.id)
            // command.command is decoded from hex, sent with transceive2, and the reply is
            // returned hex-encoded; for example "00A4" is sent as the bytes 0x00 and 0xA4.
            callback.onSuccess(tagId, command.command, HexUtils.toHex(tag?.transceive2(HexUtils.fromHex(command.command))))
        } catch (e: Exception) {
            callback.onError(tagId, command.command, e)
            // Only failures disconnect; after success the tag stays connected, which lets
            // awaitCardTap with keepListening reuse it.
            nfcConnectionHandler.disconnect()
        }
    }

    /**
     * Connects IsoDep to the tag, parses the EMV data and delivers it as JSON to onSuccess;
     * IOExceptions are mapped to error codes and other exceptions propagate.
     */
    fun readCardInfo(tag: Tag, command: NfcCommand) {
        logContext?.let {
            LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Retrieving card info")
        }
        val logEnabled =
            SdkRegistry.modules?.shopeeModule != null &&
                FeatureFlagHelper
                .isFeatureEnabled("531306beb7b8da812042ff93c594ba962c5ed13ce3ae7207db1c5d666ad445db")
        pendingCommand = null
        var connectedResult = false
        try {
            val isoDep = IsoDep.get(tag)
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Try connecting")
            }
            isoDep.connect()
            // Recorded before parsing, so the IOException handler can tell a failed connect from a
            // failure later in the exchange.
            connectedResult = isoDep.isConnected

            // With logging on, LoggingIsoDepProvider also receives cardInfoCallback; otherwise a
            // plain IsoDepProvider wraps the same IsoDep.
            val provider: IProvider = if (logEnabled)
                LoggingIsoDepProvider(cardInfoCallback, isoDep)
            else IsoDepProvider().also { it.mTagCom = isoDep }

            // Retrieve Card Info
            val parser = EmvTemplate.Builder()
                .setProvider(provider)
                .setConfig(
                    EmvTemplate.Config()
                        .setReadTransactions(false)
                        .setReadCplc(false)
                        .setContactLess(true)
                        .setReadAllAids(true)
                        .setRemoveDefaultParsers(false)
                        .setReadAt(true)
                )
                .build()

            // Parsing uses the config above: it skips transactions and CPLC, runs in contactless
            // mode and tries all AIDs.
            val card = parser.readEmvCard()
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Parse.readEmvCard Called")
            }
            // A missing card number becomes an empty string and a missing type becomes "Unknown";
            // expirationDate is expireDate in milliseconds since the epoch.
            val cardDetails = CardInfoResponse(
                cardNumber = card.cardNumber ?: "",
                expirationDate = card.expireDate.time,
                supportedSchemes = ArrayList(EmvCardScheme.values().map {
                    // supportedSchemes lists every EmvCardScheme with its AIDs, not only the
                    // scheme of the card that was read.
                    Scheme(it.name, it.aid.toList())
                }),
                cardType = card.type?.name ?: "Unknown"
            )
            // Serialised with the shared Gson instance; this string is what onSuccess delivers.
            val result = GsonHolder.gson.toJson(cardDetails)
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Card Info Retrieving End")
            }

            // With no callback the result is not delivered, and only the missing callback is
            // logged.
            command.callback?.let {
                val tagId = tag.id?.let {
                    if (it.isNotEmpty()) HexUtils.toHex(it) else ""
                } ?: ""
                logContext?.let {
                    LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Card Info Retrieved")
                }
                it.onSuccess(tagId, command.command, result)
            } ?: logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Command callback missing")
            }

            // Close runs after success has been reported, so a close failure produces a code 4
            // error after onSuccess.
            try {
                isoDep.close()
            } catch (e: IOException) {
                val tagId = tag.id?.let {
                    if (it.isNotEmpty()) HexUtils.toHex(it) else ""
                } ?: ""
                notifyError(logEnabled, command, tagId, 4, e)
                logContext?.let {
                    LoggerManager.logger.info(it, "NfcCardReader", "[NFC] isoDep.close() Command callback missing: $e")
                }
            }
        } catch (e: IOException) {
            logContext?.let {
                LoggerManager.logger.info(it, "NfcCardReader", "[NFC] isoDep.connect() failed $e")
            }
            if (logEnabled) {
                // With logging on, code 3 covers a CommunicationException whose message mentions
                // disconnect or any IOException whose message mentions lost; otherwise code 5 is
                // sent only if the connect never succeeded, and nothing is reported when it had.
                if (((e is CommunicationException) && (e.message?.contains("disconnect") == true)) || e.message?.contains("lost") == true) {
                    val tagId = tag.id?.let {
                        if (it.isNotEmpty()) HexUtils.toHex(it) else ""
                    } ?: ""
                    notifyError(true, command, tagId, 3, e)
                    logContext?.let {
                        LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Tag disconnected: $e")
                    }
                } else {
                    if (!connectedResult) {
                        val tagId = tag.id?.let {
                            if (it.isNotEmpty()) HexUtils.toHex(it) else ""
                        } ?: ""
                        notifyError(logEnabled, command, tagId, 5, e)
                        logContext?.let {
                            LoggerManager.logger.info(it, "NfcCardReader", "[NFC] Failed to connect to NFC tag: $e")
                        }
                    }
                }
            } else {
                val tagId = tag.id?.let {
                    if (it.isNotEmpty()) HexUtils.toHex(it) else ""
                } ?: ""
                // Without logging every IOException goes to onError, and notifyError drops code 1
                // because logEnabled is false.
                notifyError(false, command, tagId, 1, e)
                logContext?.let {
                    LoggerManager.logger.info(it, "NfcCardReader", "[NFC] isoDep.connect() Command callback missing: $e")
                }
            }
        }
    }

    /**
     * Runs an arbitrary command on the held tag, or stores it and waits for the next tap.
     */
    fun awaitCardTap(activity: Activity, command: NfcCommand) {
        when (NfcUtil.getNfcAdapterState(activity.applicationContext)) {
            NfcAdapterState.NFC_NOT_SUPPORTED,
            NfcAdapterState.NFC_SUPPORTED_BUT_OFF, NfcAdapterState.NFC_SUPPORTED_USER_DENIED, NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS -> {
                // Unlike getCardInfo, this reports an adapter that is not ready through onError,
                // with no code.
                command.callback?.onError("", command.command, IllegalAccessException("NFC is not ready yet"))
                return
            }
            NfcAdapterState.NFC_SUPPORTED_AND_ON -> Unit
        }

        // With keepListening the held tag is reused only while connected; otherwise the stale
        // connection is dropped and the command waits for a new tap.
        if (keepListening) {
            val currentTag = synchronized(nfcConnectionHandler.lock) {
                nfcConnectionHandler.currentTag
            }

            if (currentTag != null && currentTag.isConnected) {
                handleCommand(command, currentTag)
            } else {
                nfcConnectionHandler.disconnect()
                pendingCommand = command
                nfcConnectionHandler.removeListener(tagListener)
                nfcConnectionHandler.enableReading(
                    activity,
                    command.intentFilter,
                    command.techFilter,
                    tagListener
                )
            }
        } else {
            val currentTag = synchronized(nfcConnectionHandler.lock) {
                nfcConnectionHandler.currentTag
            }
            // Without keepListening any held tag is used, and handleCommand connects it if no
            // connect has been requested yet.
            if (currentTag != null) {
                handleCommand(command, currentTag)
            } else {
                pendingCommand = command
                nfcConnectionHandler.removeListener(tagListener)
                nfcConnectionHandler.enableReading(
                    activity,
                    command.intentFilter,
                    command.techFilter,
                    tagListener
                )
            }
        }
    }

    companion object {
        /**
         * Reports through onErrorCode with the numeric code when logEnabled is true, otherwise
         * through onError without it; nothing happens when the command has no callback.
         */
        fun notifyError(logEnabled: Boolean, command: NfcCommand, tagId: String, errorCode: Int, e: Exception) {
            command.callback?.let {
                if (logEnabled) {
                    it.onErrorCode(tagId, command.command, errorCode, e)
                } else {
                    it.onError(tagId, command.command, e)
                }
            }
        }
    }
}
