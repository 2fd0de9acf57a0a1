/*
 * Emulates a contactless card by passing each command APDU from the reader to the React Native
 * side and returning the hex reply that comes back. processCommandApdu converts the command to
 * hex, adds it to pendingCommands, emits onProcessHceCommandApdu and then blocks on lock for up to
 * 500 ms. The reply arrives through responseCallback, which sits in HceResponseHandlers.handlers
 * from onCreate to onDestroy. The callback decodes the hex, stores it in responseBytes and
 * notifies the waiting thread. The connected and deactivated flags decide whether a connect or
 * reconnect event is emitted before a command is forwarded.
 */
package com.dalveren.nfc.hce.service

import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.dalveren.nfc.hce.HceResponseHandlers
import com.dalveren.nfc.hce.ByteToHexFunction
import com.dalveren.nfc.hce.bridge.HceResponse
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.splogger.SpLogger

class HceHostApduService: HostApduService() {

    companion object {
        private const val TAG = "HceHostApduService"

        /**
         * Context used to reach the JS event emitter; while it is null, every event is dropped and
         * only the log line is written.
         */
        @JvmField
        var reactInstance: CompatReactContext? = null

        @JvmStatic
        fun emitEvent(eventName: String, data: String) {
            SpLogger.log(TAG, "emit eventName->$eventName data->$data", null)
            reactInstance?.apply {
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.apply {
                    emit(eventName, data)
                }
            }
        }

        /**
         * Two zero bytes, returned to the reader when the command is null or no reply was stored
         * before the wait ended.
         */
        @JvmField
        val EMPTY_RESPONSE = byteArrayOf(0x00, 0x00)
    }

    var pendingCommands = ArrayList<String>()

    /**
     * Accepts a reply only for the most recently added pending command, which is taken from the
     * end of the list, and answers the caller through callback in every branch.
     */
    val responseCallback = object : (HceResponse, (DataResponse<JsonModel>) -> Unit) -> Unit {
        override fun invoke(nfc: HceResponse, callback: (DataResponse<JsonModel>) -> Unit) {
            val expectCommand = synchronized(lock) {
                val headIndex = pendingCommands.size - 1
                if (pendingCommands.isEmpty()) null else pendingCommands[headIndex]
            }
            if(nfc.command == expectCommand) {
                // Decodes two hex digits per byte, so "9000" gives 0x90, 0x00. An odd length or a
                // non-hex character throws and yields null, and an empty string yields an empty
                // array; in each of these cases the reply is rejected.
                val bytes = try {
                    val len = nfc.response.length
                    val data = ByteArray(len / 2)
                    var i = 0
                    while (i < len) {
                        data[i / 2] = ((nfc.response[i].digitToInt(16) shl 4)
                                + nfc.response[i + 1].digitToInt(16)).toByte()
                        i += 2
                    }
                    data
                } catch (e: Exception) {
                    SpLogger.log("HceUtils", "hexToBytes->$e", null)
                    null
                }
                // 发送Response
                if (bytes != null && bytes.isNotEmpty()) {
                    synchronized(lock){
                        // Removal succeeds only while processCommandApdu is still waiting for this
                        // command. After its timeout the bytes are not stored, but the caller
                        // below is still told success.
                        if (pendingCommands.remove(expectCommand)) {
                            responseBytes = bytes
                            lock.notify()
                        }
                    }
                    callback(DataResponse.success())
                    SpLogger.log(TAG, "this->${hashCode()} data from rn and send to pos -> ${nfc.response}", null)
                }else{
                    callback(DataResponse.error("response format error."))
                }
            } else {
                callback(DataResponse.error("command error. need=$expectCommand actually=${nfc.command}"))
            }
        }
    }

    // 响应的字节数据
    var responseBytes = EMPTY_RESPONSE
    var connected = false //是否连接上
    /**
     * Set by onDeactivated and cleared by the next command; together with connected it marks a
     * reconnect.
     */
    var deactivated = false
    var lock = Object()

    override fun onCreate() {
        super.onCreate()
        SpLogger.log(TAG, "this->${hashCode()} onCreate", null)
        HceResponseHandlers.handlers.add(responseCallback)
    }

    override fun onDeactivated(reason: Int) {
        deactivated = true
        emitEvent("onHceDeactivated", JsonObject().apply {
            addProperty("reason", reason)
        }.toString())
        SpLogger.log(TAG, "this->${hashCode()} onDeactivated  reason-> $reason", null)
    }

    override fun processCommandApdu(commandApdu: ByteArray?, extras: Bundle?): ByteArray {
        SpLogger.log(TAG, "this->${hashCode()} 接受命令 processCommandApdu -> commandApdu.hash -> ${commandApdu?.hashCode()}", null)
        // Reset before each command so that a reply left over from the previous command is not
        // sent again.
        responseBytes = EMPTY_RESPONSE
        if(commandApdu == null) {
            return responseBytes
        }
        // 通知连接成功
        if (deactivated && connected) {
            // 重新连接
            emitEvent("onHceReconnected", JsonObject().apply {
                addProperty("error", 0)
            }.toString())
            SpLogger.log(TAG, "this->${hashCode()} processCommandApdu -> reconnect", null)
        }
        deactivated = false
        if (!connected) {
            connected = true
            emitEvent("onHceConnected", JsonObject().apply {
                addProperty("error", 0)
            }.toString())
            SpLogger.log(TAG, "this->${hashCode()} processCommandApdu -> connect", null)
        }

        val hexCommand = commandApdu.joinToString("", transform = ByteToHexFunction)
        SpLogger.log(TAG, "this->${hashCode()} data from processCommandApdu -> $hexCommand", null)

        // 通知命令给RN处理
        synchronized(lock) {
            pendingCommands.add(hexCommand)
        }
        emitEvent("onProcessHceCommandApdu", JsonObject().apply {
            addProperty("command", hexCommand)
        }.toString())

        synchronized(lock) {
            // Waits up to 500 ms for responseCallback to notify. On timeout the command is dropped
            // from the list and responseBytes stays EMPTY_RESPONSE.
            lock.wait(500)
            pendingCommands.remove(hexCommand)
        }

        SpLogger.log(TAG, "命令发送给pos-->${(responseBytes ?: ByteArray(0)).joinToString("", transform = ByteToHexFunction)} ", null)
        return responseBytes
    }
    
    override fun onDestroy() {
        super.onDestroy()
        SpLogger.log(TAG, "this->${hashCode()} onDestroy", null)
        HceResponseHandlers.handlers.remove(responseCallback)
    }
}
