/*
 * Maps logical keys onto one MMKV instance by appending a type suffix taken from the TypedValue
 * class, such as "flag@boolean". readValue and writeValue choose the suffix from the TypedValue
 * they are given. The companion's typeNames table is shared by all instances: the forward map
 * builds keys, and MmkvSharedPreferences uses the inverse map to parse them. keyTypes lives only
 * in memory, so conflict cleanup only sees writes made through this instance.
 */
package com.dalveren.app.mmkv

import com.tencent.mmkv.MMKV
import android.util.ArrayMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class MmkvStorage(val name: String, val mmkv: MMKV) {
    /**
     * Each key is stored with its value type as suffix ("key@int"), so values
     * of different types written under the same name do not collide.
     *
     * The suffixed key last written for each key is recorded, so that writing
     * the key with another type removes the keys of the other types.
     */
    private val keyTypes = ConcurrentHashMap<String, String>()

    /**
     * Tries the suffixes in typeNames order and returns the first suffixed key that MMKV holds;
     * null when none does.
     */
    fun findKey(key: String): String? = prefixedKeys(key).find(mmkv::containsKey)

    /**
     * Returns default.value when the suffixed key is absent; the caller casts the result to the
     * type it asked for.
     */
    fun readValue(key: String, default: TypedValue): Any? {
        val prefixedKey = keyFor(key, default)

        return when (default) {
            is TypedValue.BooleanValue ->
                mmkv.decodeBool(prefixedKey, default.value)

            is TypedValue.FloatValue ->
                mmkv.decodeFloat(prefixedKey, default.value)

            is TypedValue.IntValue ->
                mmkv.decodeInt(prefixedKey, default.value)

            is TypedValue.LongValue ->
                mmkv.decodeLong(prefixedKey, default.value)

            is TypedValue.SetValue ->
                mmkv.decodeStringSet(prefixedKey, default.value)

            is TypedValue.StringValue ->
                mmkv.decodeString(prefixedKey, default.value)
        }
    }

    fun writeValue(key: String, newValue: TypedValue) {
        val prefixedKey = keyFor(key, newValue)
        val oldTypedKey = keyTypes[key]

        // The first write of a key through this instance only records it. Variants stored before
        // this instance was created are left in MMKV.
        if (oldTypedKey == null) {
            keyTypes[key] = prefixedKey
        } else {
            // Example: "flag" was last written as boolean, and putInt("flag", 1) now yields
            // "flag@int". Every other suffixed "flag" key is then removed, and the conflict is
            // reported.
            if (oldTypedKey != prefixedKey) {
                keyTypes[key] = prefixedKey

                // Leaves out the key about to be written, so the new value isn't deleted by its
                // own cleanup.
                val keysToRemove = prefixedKeys(key).filter { it != prefixedKey }.toTypedArray()

                mmkv.removeValuesForKeys(keysToRemove)

                MmkvPrefsFactory.reportError(
                        "Putting two types with same key:$key in $name",
                        null
                )
            }
        }

        // Each branch calls the MMKV encode overload for that value's static type.
        when (newValue) {
            is TypedValue.BooleanValue -> {
               mmkv
                        .encode(prefixedKey, newValue.value)
            }

            is TypedValue.FloatValue -> {
                mmkv
                        .encode(prefixedKey, newValue.value)
            }

            is TypedValue.IntValue -> {
                mmkv
                        .encode(prefixedKey, newValue.value)
            }

            is TypedValue.LongValue -> {
                mmkv
                        .encode(prefixedKey, newValue.value)
            }

            is TypedValue.SetValue -> {
                mmkv
                        .encode(prefixedKey, newValue.value)
            }

            is TypedValue.StringValue -> {
                mmkv
                        .encode(prefixedKey, newValue.value)
            }
        }
    }

    companion object {
        @JvmField
        val typeNames = lazy(TypeNamesLoader)

        @JvmStatic
        fun keyFor(key: String, value: TypedValue): String {

            // Throws for any TypedValue class missing from the table.
            val suffix = typeNames.value.forward[value::class] ?: throw IllegalArgumentException(
                    "Unsupported data type: ${value::class.qualifiedName}"
            )

            return "$key@$suffix"
        }

        @JvmStatic
        fun prefixedKeys(key: String): List<String> {
            // One candidate per table entry, six in all, in the ArrayMap's iteration order.
            return typeNames.value.values.map { "$key@$it" }
        }
    }

    private object TypeNamesLoader : () -> BiMap<KClass<out TypedValue>, String> {
        override fun invoke(): BiMap<KClass<out TypedValue>, String> {
            val items = arrayOf(
                    TypedValue.StringValue::class to "String",
                    TypedValue.SetValue::class to "Set",
                    TypedValue.BooleanValue::class to "boolean",
                    TypedValue.IntValue::class to "int",
                    TypedValue.LongValue::class to "long",
                    TypedValue.FloatValue::class to "float"
            )

            val forward = ArrayMap<KClass<out TypedValue>, String>(items.size)
            val inverse = ArrayMap<String, KClass<out TypedValue>>(items.size)

            // Every suffix is distinct, so the inverse map holds exactly one class for each
            // suffix.
            for (item in items) {
                forward[item.first] = item.second
                inverse[item.second] = item.first
            }

            return BiMap(forward, inverse)
        }
    }
}
