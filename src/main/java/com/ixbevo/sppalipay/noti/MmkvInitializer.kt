package com.ixbevo.sppalipay.noti

import com.ixbevo.sppalipay.SppAlipaySdk
import com.tencent.mmkv.MMKV

object MmkvInitializer : () -> MMKV? {
    override fun invoke(): MMKV? {
        return try {
            if (MMKV.e == null) {
                MMKV.initialize(SppAlipaySdk.getApplication())
            }
            MMKV.C(2, "mmkv_spp_alipay")
        } catch (e: Exception) {
            null
        }
    }
}
