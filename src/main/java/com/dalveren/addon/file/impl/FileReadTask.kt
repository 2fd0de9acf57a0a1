/*
 * Runs one deferred call chosen by a type code. It either reads a chunk from a FileManager reader
 * handle or passes its stored arguments to shortcut pinning, a verify flow or a media video
 * request. The owner, id, data and callback slots are untyped; the constructor sets what they
 * hold, and run() casts them back.
 */
package com.dalveren.addon.file.impl

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Promise
import com.dalveren.addon.file.proto.FileReadErrorCode
import com.dalveren.addon.file.proto.ResultCallback
import com.dalveren.addon.shortcut.bridge.react.RNAppShortcut
import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule73
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerModule

class FileReadTask : Runnable {

    private val READ = 0
    private val PINSHORTCUT = 1
    private val VERIFY = 2
    private val MEDIA = 3

    private val owner: Any?
    private val id: Int
    private val data: String?
    private val callback: Any?
    private val type: Int

    /**
     * The type must be PINSHORTCUT or VERIFY, because only those branches cast owner to the module
     * type stored here.
     */
    constructor(owner: BaseJavaModule, id: Int, data: String, callback: Any?, type: Int) {
        this.type = type
        this.owner = owner
        this.id = id
        this.data = data
        this.callback = callback
    }

    /**
     * Chunked read: the reader id is stored in data and maxSize in id.
     */
    constructor(owner: FileManager, readerId: String, maxSize: Int, callback: ResultCallback) {
        this.type = READ
        this.owner = owner
        this.data = readerId
        this.id = maxSize
        this.callback = callback
    }

    constructor(owner: Promise, callback : MediaControllerModule, id: Int, data: String) {
        this.type = MEDIA
        this.owner = owner
        this.callback = callback
        this.id = id
        this.data = data
    }

    override fun run() {
        when (type) {
            READ -> {
                val ctx: FileManager = owner as FileManager
                val readerId: String = data as String
                val maxSize = id
                val callback: ResultCallback = callback as ResultCallback
                try {
                    if (ctx.readers.containsKey(readerId)) {
                        val br = ctx.readers[readerId]
                        // Each call returns at most maxSize chars, and a single read may return
                        // fewer. The reader stays open, so each call continues where the last one
                        // stopped. Example: for a file holding abcdef with maxSize 4, calls return
                        // abcd, then ef, then ERROR_READ_BUFFER_LIMIT at end of stream. A negative
                        // maxSize throws here and is reported as ERROR_READ_FILE, and 0 returns an
                        // empty string.
                        val buffer = CharArray(maxSize)
                        if (br == null) {
                            val err = FileReadErrorCode.ERROR_BUFFER_NULL
                            callback.onFailure(err.errorCode, err.errorMessage)
                        } else {
                            val numChars = br.read(buffer)
                            if (numChars == -1) {
                                val err = FileReadErrorCode.ERROR_READ_BUFFER_LIMIT
                                callback.onFailure(err.errorCode, err.errorMessage);
                            } else {
                                val fileContent = String(buffer, 0, numChars)
                                callback.onSuccess(fileContent)
                            }
                        }
                    } else {
                        val errorMessage = FileReadErrorCode.ERROR_INVALID_ID
                        callback.onFailure(errorMessage.errorCode, errorMessage.errorMessage)
                    }
                } catch (e: Exception) {
                    // Read failures, including reading a closed stream, are reported as
                    // ERROR_READ_FILE.
                    val errorMessage = FileReadErrorCode.ERROR_READ_FILE
                    callback.onFailure(errorMessage.errorCode, errorMessage.errorMessage)
                }
            }
            PINSHORTCUT -> {
                RNAppShortcut.runAddPinnedShortcut(
                    owner as RNAppShortcut,
                    id,
                    data as String,
                    callback as Promise
                )
            }
            VERIFY -> {
                SSPRNAuthSDKModule73.runVerifyFlow(
                    owner as SSPRNAuthSDKModule73,
                    id,
                    data as String,
                    callback as PromiseCallback<*>
                )
            }
            else -> {
                // Reached for MEDIA and for any type code not listed.
                MediaControllerModule.dispatchGetVideo(
                    owner as Promise,
                    callback as MediaControllerModule,
                    id,
                    data as String
                )
            }
        }
    }
}
