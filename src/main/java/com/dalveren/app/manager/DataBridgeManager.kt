package com.dalveren.app.manager

import android.util.SparseArray
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.sz.reinforce.AegisAlgorithm

/**
 * The text transforms the data bridge offers, by the request's type code: [entries] run without a
 * key, [entriesWithExtra] with the app's own secret key ([extraArgument]).
 */
class DataBridgeManager {
    val entries = SparseArray<AegisAlgorithm>().apply {
        put(0, AegisAlgorithm.AEGIS_B64)
    }

    val entriesWithExtra = SparseArray<AegisAlgorithm>().apply {
        put(1, AegisAlgorithm.AEGIS_AES_CBC_B64)
        put(2, AegisAlgorithm.AEGIS_IV_AES_CBC_B64)
    }

    /** The key the keyed transforms take. */
    fun extraArgument(): String = SecretKeyManager(ShopeeApplication.get()).getSecretKey()
}
