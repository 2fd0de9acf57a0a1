/*
 * Bridges an optional IsoDep to the EMV library's IProvider and reports each command sent to a
 * connected tag as a JSON string to an optional logger. transceive forwards the command, logs a
 * success or failure record built by buildLogJson, then returns the response or rethrows as
 * CommunicationException. The user id is added to the record only when the SDK registry can supply
 * it.
 */
package com.dalveren.nfc

import android.nfc.tech.IsoDep
import com.github.devnied.emvnfccard.exception.CommunicationException
import com.github.devnied.emvnfccard.parser.IProvider
import com.google.gson.JsonObject
import com.dalveren.app.sdk.modules.UserInfoProvider
import com.dalveren.sdk.SdkRegistry
import java.io.IOException

internal class LoggingIsoDepProvider(private val logger: ((String) -> Unit)?, private val isoDep: IsoDep?) : IProvider {

    /**
     * Falls back from the historical bytes to the higher layer response, and to an empty array
     * when neither exists or no IsoDep was given.
     */
    override fun getAt(): ByteArray = isoDep?.historicalBytes ?: isoDep?.hiLayerResponse ?: byteArrayOf()

    @Throws(CommunicationException::class)
    override fun transceive(pCommand: ByteArray?): ByteArray? {
        var response: ByteArray? = null
        try {
            if (isoDep?.isConnected == true) {
                response = isoDep.transceive(pCommand)
                logger?.invoke(buildLogJson(pCommand, response, true, isoDep.tag?.id))
                return response
            } else {
                // This exception is not an IOException, so a missing or disconnected IsoDep throws
                // without writing a log record.
                throw CommunicationException("Nfc tag disconnected")
            }
        } catch (e: IOException) {
            // response is normally still null here because transceive threw before assigning it,
            // so the record carries an empty response string.
            logger?.invoke(buildLogJson(pCommand, response, false, isoDep?.tag?.id, e.message))
            throw CommunicationException(e.message)
        }
    }

    companion object {
        private fun buildLogJson(command: ByteArray?, response: ByteArray?, isSuccess: Boolean, tagId: ByteArray?, errorMessage: String? = null): String {
            val json = JsonObject()
            json.addProperty("type", "nfcSendCommand")
            json.addProperty("command", command.toHex())
            json.addProperty("response", response.toHex())
            json.addProperty("isSuccess", isSuccess)
            // Any failure getting the user info, including a module that is not a
            // UserInfoProvider, just leaves userId out instead of failing the log.
            runCatching {
                val info = (SdkRegistry.modules.userInfo as UserInfoProvider).createUserInfo()
                json.addProperty("userId", info.userId)
            }
            tagId?.let {
                json.addProperty("tagId", tagId.toHex())
            }
            if (isSuccess.not()) {
                json.addProperty("errorMessage", errorMessage)
            }
            return json.toString()
        }

        /**
         * Two uppercase hex digits per byte, e.g. bytes 0x0A and 0xFF give "0AFF"; a null array
         * gives an empty string.
         */
        private fun ByteArray?.toHex(): String = this?.joinToString("") { byte -> "%02x".format(byte) }?.uppercase() ?: ""
    }
}
