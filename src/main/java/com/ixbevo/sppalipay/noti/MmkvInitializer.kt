/*
 * Initialises MMKV with the SDK application if no root directory is set yet, then opens the shared
 * multi-process store. Any exception returns null.
 */
package com.ixbevo.sppalipay.noti

import com.ixbevo.sppalipay.SppAlipaySdk
import com.tencent.mmkv.MMKV

object MmkvInitializer : () -> MMKV? {
    override fun invoke(): MMKV? {
        return try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(SppAlipaySdk.getApplication())
            }
            MMKV.mmkvWithID("mmkv_spp_alipay", MMKV.MULTI_PROCESS_MODE)
        } catch (e: Exception) {
            null
        }
    }
}
