package com.dalveren.shopeetracker.mmp

/**
 * The OAID: the advertising id that devices with China's MSA service give instead of Google's.
 * The app carries no MSA SDK to read one from, so there is none to send and the event goes
 * without the key.
 */
object OAIDHelper {

    @JvmStatic
    fun getOAIDBy(operation: String, subOp: String?, objectId: String?, objectType: String?): String? = null
}
