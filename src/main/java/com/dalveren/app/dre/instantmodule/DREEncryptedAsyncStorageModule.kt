/*
 * Persists string values for JS in an MMKV store with the ID rn_encrypted_async_storage. Keys are
 * stored under their Base64 encoding and values under AesCryptor encryption; get reverses this by
 * encoding the key again and decrypting the stored value. None of the three methods rejects:
 * errors resolve the promise with an error payload, -1 in GetResponse for get and
 * DataResponse.error for remove and set.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.app.react.modules.app.encryptedasyncstorage.GetKeyRequest
import com.dalveren.app.react.modules.app.encryptedasyncstorage.GetResponse
import com.dalveren.app.react.modules.app.encryptedasyncstorage.RemoveKeyRequest
import com.dalveren.app.react.modules.app.encryptedasyncstorage.SetRequest
import com.dalveren.app.security.AesCryptor
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREEncryptedAsyncStorageSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.tencent.mmkv.MMKV

@InstantModuleComponent(DREEncryptedAsyncStorageModule.MODULE_NAME)
class DREEncryptedAsyncStorageModule(drecontext: InstantModuleContext?) :
    DREEncryptedAsyncStorageSpec(drecontext) {
    /**
     * lazy opens the store on first use rather than at construction, and every method shares this
     * one instance, so reads see earlier writes.
     */
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID("rn_encrypted_async_storage") }

    companion object {
        const val MODULE_NAME = "DREEncryptedAsyncStorage"
    }

    override fun get(
        params: String?,
        promise: DREPromise?,
    ) {
        try {
            val req =
                WebRegister.jsonParser.fromJson(
                    params,
                    GetKeyRequest::class.java,
                )
            // Starting from "" means a missing key resolves with code 0 and an empty value rather
            // than null.
            var value: String? = ""
            // The key is only Base64-encoded, not encrypted, so set and get derive the same stored
            // key from the same input.
            val safeKey = AesCryptor.encodeBase64(req.key)
            // Decryption runs only when a stored string exists; if decrypt throws, the catch
            // resolves code -1.
            mmkv.decodeString(safeKey)?.run { value = AesCryptor.decrypt(this) }
            PromiseResolver<GetResponse>(promise).resolve(GetResponse(0, value, ""))
        } catch (e: Exception) {
            // A null parse result also ends here, because reading key on a null platform-typed
            // request throws.
            PromiseResolver<GetResponse>(promise).resolve(GetResponse(-1, "", e.message ?: ""))
        }
    }

    override fun remove(
        params: String?,
        promise: DREPromise?,
    ) {
        try {
            val req =
                WebRegister.jsonParser.fromJson(
                    params,
                    RemoveKeyRequest::class.java,
                )
            val safeKey = AesCryptor.encodeBase64(req.key)
            // The key's presence is not checked before removal.
            mmkv.removeValueForKey(safeKey)
            PromiseResolver<Any>(promise).resolve(DataResponse.success<Any>())
        } catch (e: Exception) {
            PromiseResolver<Any>(promise).resolve(
                DataResponse.error<Any>(e.message ?: ""),
            )
        }
    }

    override fun set(
        params: String?,
        promise: DREPromise?,
    ) {
        try {
            val req =
                WebRegister.jsonParser.fromJson(
                    params,
                    SetRequest::class.java,
                )
            val safeKey = AesCryptor.encodeBase64(req.key)
            // Only the value is encrypted; the key has to stay deterministic so that get and
            // remove can find it.
            val safeValue = AesCryptor.encrypt(req.value)
            mmkv.encode(safeKey, safeValue)
            PromiseResolver<Any>(promise).resolve(DataResponse.success<Any>())
        } catch (e: Exception) {
            PromiseResolver<Any>(promise).resolve(
                DataResponse.error<Any>(e.message ?: ""),
            )
        }
    }
}
