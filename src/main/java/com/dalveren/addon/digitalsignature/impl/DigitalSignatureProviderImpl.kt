package com.dalveren.addon.digitalsignature.impl

import android.content.Context
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.shpssdk.SHPSSDK
import com.dalveren.shpssdk.SPSType

/**
 * Holds no state: each call fetches the SDK singleton and forwards its arguments unchanged, but
 * plantSeed takes the session id (the key hashData reads) before the uid (the key signData's token
 * is kept under).
 */
class DigitalSignatureProviderImpl : DigitalSignatureProvider {
    override fun getDeviceSeed(context: Context): String = SHPSSDK.getInstance().getRiskToken(context) // ktlint-disable max-line-length

    override fun signData(uid: String): String  = SHPSSDK.getInstance().getSoftToken(uid)

    override fun getSupportedTypes(context: Context): List<SPSType> = SHPSSDK.getInstance().getRiskSync(context) // ktlint-disable max-line-length

    override fun hashData(sessionId: String): String? = SHPSSDK.getInstance().softTokenInit(sessionId) // ktlint-disable max-line-length

    override fun getVersion(): String = SHPSSDK.getInstance().longToken

    /**
     * The context is ignored; support means only that the SDK reports itself initialised.
     */
    override fun isSupported(context: Context): Boolean = SHPSSDK.getInstance().isInitialised

    override fun verifySignature(uid: String, sessionId: String, seed: String): Boolean = SHPSSDK.getInstance().plantSeed(sessionId, uid, seed) // ktlint-disable max-line-length
}
