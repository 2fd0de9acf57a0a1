/*
 * Holds one MMKV instance, built by MmkvInitializer on first read; a null result stays cached.
 */
package com.ixbevo.sppalipay.noti

object MmkvHolder {
    val mmkvLazy = kotlin.lazy(MmkvInitializer)
}
