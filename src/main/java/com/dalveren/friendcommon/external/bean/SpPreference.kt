package com.dalveren.friendcommon.external.bean

abstract class SpPreference<T>(
    val name: String,
    val default: T,
    val spName: String,
    val isRelatedWithAccount: Boolean
) {
    /**
     * Abstract, so each subclass decides how this value is read and written.
     */
    abstract var spValue: T
}
