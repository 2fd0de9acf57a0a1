/*
 * Describes a typed preference entry by key, default and store name; subclasses supply reads,
 * writes and account scoping.
 */
package com.dalveren.friendcommon.external.bean

abstract class SpPreference<T>(
    open val name: String,
    open val default: T,
    open val spName: String,
    isRelatedWithAccount: Boolean
) {
    abstract fun isRelatedWithAccount(): Boolean

    abstract fun getSpValue(): T?

    abstract fun setSpValue(value: T?)
}
