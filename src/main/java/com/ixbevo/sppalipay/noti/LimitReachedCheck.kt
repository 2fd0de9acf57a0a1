/*
 * True only when the stored region equals the current region and the time limit still applies.
 */
package com.ixbevo.sppalipay.noti

class LimitReachedCheck(private val storedRegion: String?, private val currentRegion: String, private val isTimeLimited: Boolean) : () -> Boolean {
    override fun invoke(): Boolean = storedRegion == currentRegion && isTimeLimited
}
