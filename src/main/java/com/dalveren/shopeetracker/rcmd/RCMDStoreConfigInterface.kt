package com.dalveren.shopeetracker.rcmd

/**
 * Tells the tracker which events to keep for recommendations and for how long: records older than
 * durationLimitSecond seconds are dropped, and each rule keeps only its newest count records.
 */
interface RCMDStoreConfigInterface {
    fun durationLimitSecond(): Long
    fun rules(): List<RCMDRule>
}
