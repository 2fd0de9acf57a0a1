/*
 * Runs one queued job picked by an integer code and casts its three untyped arguments to what that
 * code needs. Code 0 answers an async storage multiGet, and code 1 starts biometric
 * authentication. Code 2 starts a coin animation and reports a failed start to the web bridge.
 * Code 3 closes a file reader or writer by id and cleans the manager's bookkeeping maps. Any other
 * code opens a URI in an activity.
 */
package com.dalveren.addon.asyncstorage.impl

import android.app.Activity
import android.net.Uri
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.dalveren.addon.biometricauth.impl.BiometricAuthBridge
import com.dalveren.addon.biometricauth.impl.BiometricAuthBridge.AuthParamsFromRequest
import com.dalveren.addon.biometricauth.proto.BiometricStoreValueInput
import com.dalveren.addon.coinanimation.bridge.web.CoinCollectAnimationBridge
import com.dalveren.addon.coinanimation.bridge.web.WebCoinAnimationListener
import com.dalveren.addon.coinanimation.proto.CoinAnimationRequest
import com.dalveren.addon.coinanimation.proto.legacy.WebCoinAnimationResponse
import com.dalveren.addon.file.impl.FileManager
import com.dalveren.addon.file.proto.FileErrorCode
import com.dalveren.addon.file.proto.ResultCallback
import com.dalveren.app.manager.UriManager
import kotlin.jvm.internal.Ref
import okhttp3.HttpUrl

// Runs one of several posted tasks, selected by type
class DispatchRunnable(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The casts sit outside the try blocks, so a job posted with the wrong argument types
        // throws ClassCastException out of run().
        when (type) {
            0 -> {
                val keys = arg1 as ReadableArray
                val callback = arg2 as Callback
                val mStore = arg3 as DataStoreAsyncStorage
                val results = Arguments.createArray()

                try {
                    for (i in 0 until keys.size()) {
                        // A null key is reported as [null, null] without touching the store.
                        // Example: keys ["a","b"] with only a stored as "1" give
                        // [["a","1"],["b",null]].
                        val key: String? = keys.getString(i)
                        val value: String? = key?.let { mStore.store.getString(it) }
                        val result = Arguments.createArray()
                        result.pushString(key)
                        result.pushString(value)
                        results.pushArray(result)
                    }
                    callback.invoke(null, results)
                } catch (e: Exception) {
                    val errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                    callback.invoke(errorMap, null)
                }
            }
            1 -> {
                val biometricAuthBridge = arg1 as BiometricAuthBridge
                val request = arg2 as BiometricStoreValueInput
                val callback = arg3 as (Any?) -> Unit
                // The caller's callback travels inside the auth params, and this branch never
                // invokes it itself.
                biometricAuthBridge.authenticator.authenticate(
                    biometricAuthBridge.AuthParamsFromRequest(
                        request,
                        callback
                    )
                )
            }
            2 -> {
                val bridge = arg1 as CoinCollectAnimationBridge
                val activity = arg2 as Activity
                val request = arg3 as CoinAnimationRequest
                try {
                    bridge.provider.startAnimation(
                        activity,
                        request.currentCoins,
                        request.coinsToAdd,
                        WebCoinAnimationListener(bridge),
                    )
                } catch (e: Exception) {
                    bridge.sendResponse(
                        WebCoinAnimationResponse(
                            1,
                            1,
                            e.message
                        )
                    )
                }
            }
            3 -> {
                val mFileIO = arg1 as FileManager
                val readerId = arg2 as String
                val callbackFinal = arg3 as ResultCallback
                try {
                    // The id is looked up among readers first, then writers. An id found in
                    // neither gets ERROR_INVALID_ID.
                    if (mFileIO.readers.containsKey(readerId)) {
                        val fileReader2 = mFileIO.readers[readerId]
                        // close runs before any map is updated, so if it throws, the entry stays
                        // registered and the caller gets ERROR_CLOSE_FILE.
                        fileReader2?.close()
                        mFileIO.readers.remove(readerId)
                        val idPath = mFileIO.readerPaths[readerId]
                        mFileIO.readerPaths.remove(readerId)
                        val idsHashSet = mFileIO.idsByPath[idPath]
                        // idsByPath maps a path to the reader ids open on it, and the set is
                        // removed once its last id goes. Example: with r1 and r2 on /p, closing r1
                        // leaves {r2}, and closing r2 then drops /p.
                        idsHashSet?.remove(readerId)
                        val idsHashSet2 = mFileIO.idsByPath[idPath]
                        if (idsHashSet2 != null && idsHashSet2.size == 0) {
                            mFileIO.idsByPath.remove(idPath)
                        }
                        callbackFinal.onSuccess("Successfully closed FileReader.")
                    } else if (mFileIO.writers.containsKey(readerId)) {
                        val fileWriter2 = mFileIO.writers[readerId]
                        fileWriter2?.close()
                        mFileIO.writers.remove(readerId)
                        val idPath2 = mFileIO.writerPaths[readerId]
                        mFileIO.writerPaths.remove(readerId)
                        // A writer's path is removed from openPaths, while readers are tracked per
                        // path in idsByPath.
                        mFileIO.openPaths.remove(idPath2)
                        callbackFinal.onSuccess("Successfully closed FileWriter.")
                    } else {
                        val errorCode: FileErrorCode = FileErrorCode.ERROR_INVALID_ID
                        callbackFinal.onFailure(errorCode.errorCode, errorCode.errorMessage)
                    }
                } catch (e: Exception) {
                    val errorCode2: FileErrorCode = FileErrorCode.ERROR_CLOSE_FILE
                    callbackFinal.onFailure(errorCode2.errorCode, errorCode2.errorMessage)
                }
            }
            else -> {
                val url = arg1 as HttpUrl?
                val ref = arg2 as Ref.ObjectRef<Uri>
                val activity = arg3 as Activity
                // A null url leaves ref as the caller set it, so openUri receives whatever Uri ref
                // already held.
                if (url != null) {
                    ref.element = Uri.parse(url.toString())
                }
                UriManager.openUri(ref.element, activity)
            }
        }
    }
}
