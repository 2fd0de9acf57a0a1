/*
 * Runs one deferred call as a Runnable: the constructor used fixes a type code, and run() switches
 * on it. The call either opens a file for a FileManager or passes its stored arguments to a share,
 * amount-input error, media or gateway-error handler. The owner, data, id and callback slots are
 * untyped and mean something different for each type, so each branch casts them back to what its
 * constructor stored. For file opening, the task both checks and updates the FileManager's handle
 * maps, and that decides whether a path may be opened again.
 */
package com.dalveren.addon.file.impl

import android.view.View
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.Promise
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dalveren.addon.file.proto.FileErrorCode
import com.dalveren.addon.file.proto.OpenResultCallback
import com.dalveren.addon.share.bridge.react.RNShareModuleV2
import com.dalveren.app.csb.AmountInputActivity
import com.dalveren.app.csb.AmountInputRefreshAction
import com.dalveren.app.csb.handler.CsbErrorHandler
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.react.sdk.bridge.modules.ui.mediacontroller.MediaControllerModule
import com.ixbevo.network.gateway.api.GatewayCallback
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.UUID
import com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller.MediaControllerModule as MediaControllerModuleV2

class BridgeTask : Runnable {

    /**
     * Type codes set by the constructors. LOGIN has no branch of its own and reaches run() through
     * the else case, as does any code not listed.
     */
    private val OPEN = 0
    private val SHARE = 1
    private val AMOUNTINPUT = 2
    private val MEDIAV1 = 3
    private val MEDIAV2 = 4
    private val LOGIN = 5

    /**
     * Per-type slots: for OPEN, id is the access mode and owner the FileManager; for the media
     * types, owner is the Promise and callback the module.
     */
    private val owner: Any?
    private val data: String?
    private val id: Int
    private val callback: Any?
    private val type: Int

    /**
     * Open request: action becomes the access mode read from id, and data is the file name
     * relative to the manager's directory.
     */
    constructor(action: Int, owner: FileManager, data: String, callback: OpenResultCallback) {
        this.type = OPEN
        this.id = action
        this.owner = owner
        this.data = data
        this.callback = callback
    }

    constructor(owner: AmountInputActivity, data: String?, callback: String?, id: Int) {
        this.type = AMOUNTINPUT
        this.owner = owner
        this.data = data
        this.callback = callback
        this.id = id
    }

    constructor(owner: GatewayCallback<*>, id: Int, data: String, callback: String?) {
        this.type = LOGIN
        this.id = id
        this.owner = owner
        this.data = data
        this.callback = callback
    }

    /**
     * The type must be MEDIAV1 or MEDIAV2, because those are the branches that cast owner to
     * Promise and callback to a media module.
     */
    constructor(owner: Promise?, callback : BaseJavaModule?, id: Int, data: String, type : Int) {
        this.type = type
        this.owner = owner
        this.callback = callback
        this.id = id
        this.data = data
    }

    constructor(data: String, owner: RNShareModuleV2, id: Int, callback: Promise) {
        this.type = SHARE
        this.data = data
        this.owner = owner
        this.id = id
        this.callback = callback
    }

    override fun run() {
        when (type) {
            OPEN -> {
                val it: FileManager
                val it1: OpenResultCallback
                val it2: String
                it = owner as FileManager
                it2 = data as String
                it1 = callback as OpenResultCallback
                try {
                    // 0 opens for reading, 1 for appending, 2 for overwriting
                    when(id) {
                        // Write modes refuse a path while a writer holds it (openPaths) or any
                        // reader handle is registered for it (idsByPath). Example: after two reads
                        // of a.log, opening a.log with mode 2 fails with
                        // ERROR_OPEN_FILE_SIMULTANEOUSLY.
                        1 , 2 -> {
                            val fos : OutputStream?
                            val append = id == 1
                            if (it.openPaths.contains(it2) || it.idsByPath.containsKey(it2)) {
                                val errorMessage = FileErrorCode.ERROR_OPEN_FILE_SIMULTANEOUSLY
                                it1.onFailure(errorMessage.errorCode, errorMessage.errorMessage)
                            }
                            else {
                                // This local id shadows the mode field and becomes the handle that
                                // later writeFile calls pass back to find the writer.
                                val id = UUID.randomUUID().toString()
                                // resolvePath throws for a name outside the directory, and a
                                // storage result other than Result2.Success fails the cast. Both
                                // happen before any map is written and are reported as
                                // ERROR_OPEN_FILE by the catch below.
                                fos =
                                    (it.fileStorage.openOutputStream(it.resolvePath(it2), it.writeType, append) as Result2.Success<*>).value as OutputStream
                                it.writers[id] = OutputStreamWriter(fos, Charsets.UTF_8).buffered()
                                it.writerPaths[id] = it2
                                it.openPaths.add(it2)
                                it1.onSuccess(id, it.fileStorage.getFile(it.resolvePath(it2), it.writeType).getAbsolutePath())
                            }

                        }
                        0 -> {
                            // Read mode refuses only a path with an open writer. Several readers
                            // may share a path, each with its own handle and stream position.
                            if (it.openPaths.contains(it2)) {
                                val errorMessage = FileErrorCode.ERROR_OPEN_FILE_SIMULTANEOUSLY
                                it1.onFailure(errorMessage.errorCode, errorMessage.errorMessage);
                            }
                            else {
                                val fis =(it.fileStorage.openInputStream(it.resolvePath(it2), it.writeType) as Result2.Success<*>).value as InputStream
                                val value = InputStreamReader(fis, Charsets.UTF_8).buffered()
                                val id = UUID.randomUUID().toString()
                                it.readers[id] = value
                                it.readerPaths[id] = it2
                                // Example: the first read of a.log creates the set {id1} and the
                                // second adds id2, so the write branch above sees that readers
                                // exist.
                                if (it.idsByPath.containsKey(it2)) {
                                    it.idsByPath[it2]?.add(id)
                                }
                                else {
                                    it.idsByPath[it2] = mutableSetOf(id)
                                }
                                it1.onSuccess(id, it.fileStorage.getFile(it.resolvePath(it2), it.writeType).getAbsolutePath())
                            }

                        }
                        else -> {
                            // Any mode other than 0, 1 or 2 fails without touching storage.
                            val error = FileErrorCode.ERROR_OPEN_FILE_ACCESS_MODE
                            it1.onFailure(error.errorCode, error.errorMessage)
                        }
                    }
                } catch (e: Exception) {
                    val error = FileErrorCode.ERROR_OPEN_FILE
                    it1.onFailure(error.errorCode, error.errorMessage)
                }
            }
            SHARE -> {
                RNShareModuleV2.dispatchSharingPanel(
                    data as String,
                    owner as RNShareModuleV2,
                    id,
                    callback as Promise
                )
            }
            // Hides both loading indicators, then takes the message from the body's msg field,
            // then from callback, then the fixed text.
            AMOUNTINPUT -> {
                val owner = owner as AmountInputActivity
                owner.loadingController.hide()
                val binding = owner.binding
                binding.loadingView.setVisibility(View.GONE)
                var message: String? = null
                // Example: a data value of {"msg":"Limit reached"} gives Limit reached. A msg
                // holding an object fails the JsonPrimitive cast and leaves the message null.
                if (!data.isNullOrBlank()) {
                        try {
                            val root = Gson().fromJson(data, JsonObject::class.java)
                            val msg = root?.get("msg") as? JsonPrimitive
                            message = msg?.asString
                        }
                        catch (e : Exception){
                            // a body that is not JSON leaves the message unset
                        }
                }

                val errorMsg = message
                    ?: callback as String?
                    ?: "Request failed"
                CsbErrorHandler.handleError(
                    owner,
                    owner.viewModel,
                    id,
                    errorMsg,
                    AmountInputRefreshAction(owner)
                )

            }
            MEDIAV1 -> {
                MediaControllerModule.runGetImage(
                    owner as Promise,
                    callback as MediaControllerModule,
                    id,
                    data as String
                )
            }
            MEDIAV2 -> {
                MediaControllerModuleV2.dispatchGetImage(
                    owner as Promise,
                    callback as MediaControllerModuleV2,
                    id,
                    data as String
                )
            }
            else -> {
                (owner as GatewayCallback<*>).onError(id, data, callback as String?)
            }
        }
    }
}
