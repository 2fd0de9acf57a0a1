package com.dalveren.app.mmkv

/**
 * A value written to or read from [MmkvStorage], tagged with its type; the type picks the key suffix
 * and the MMKV call that stores it.
 */
sealed class TypedValue {
    data class BooleanValue(val value: Boolean) : TypedValue()

    data class FloatValue(val value: Float) : TypedValue()

    data class IntValue(val value: Int) : TypedValue()

    data class LongValue(val value: Long) : TypedValue()

    data class SetValue(val value: Set<String>?) : TypedValue()

    data class StringValue(val value: String?) : TypedValue()
}
