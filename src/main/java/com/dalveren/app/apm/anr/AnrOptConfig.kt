/*
 * Keeps a fixed table of typed toggles with defaults, copies their remote values into the MMKV
 * store "anr_optimizer_store", and reads them back as typed values. writeNode fetches each node by
 * its ValueType and writes it, and JObject nodes go through applyJsonConfig, which splits them
 * into separate sub-keys. getByKey and getOrDefault read table nodes through readValue.
 * readWithDefault reads any key, such as those sub-keys, by the type of its default. All of these
 * share one lazily created store, and while that store is null nothing is written and reads fall
 * back to defaults or null.
 */
package com.dalveren.app.apm.anr

import android.annotation.SuppressLint
import com.dalveren.app.application.ShopeeApplication
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.io.Serializable

/**
 * ANR 优化开关配置，用于管理与 anr_opt_* 和 luban_init_opt 相关的功能开关。
 * 支持持久化存储和 CCMS 远程更新。
 */
@SuppressLint("LongLogTag")
object AnrOptConfig {
    /**
     * Each map key equals its node's name. The JObject nodes have an empty-string default, and
     * readValue returns null for them, so their data is only reachable through the sub-keys that
     * applyJsonConfig writes.
     */
    @JvmField
    val configNodes = mapOf(
        "anr_opt_delay_run_web_view_fix_task" to ConfigNode("anr_opt_delay_run_web_view_fix_task", ConfigNode.ValueType.Boolean, true),
        "anr_opt_run_web_view_fix_task_delay_mills" to ConfigNode("anr_opt_run_web_view_fix_task_delay_mills", ConfigNode.ValueType.Int, 30000),
        "anr_opt_proxy_connectivity_manager" to ConfigNode("anr_opt_proxy_connectivity_manager", ConfigNode.ValueType.Boolean, false),
        "anr_opt_migrate_shared_prefs_to_mmkv" to ConfigNode("anr_opt_migrate_shared_prefs_to_mmkv", ConfigNode.ValueType.Boolean, false),
        "anr_opt_pref_to_mmkv_list" to ConfigNode("anr_opt_pref_to_mmkv_list", ConfigNode.ValueType.JArray, ConfigNode.emptyDefault as Serializable),
        "anr_opt_set_anchors_thread_priority" to ConfigNode("anr_opt_set_anchors_thread_priority", ConfigNode.ValueType.Boolean, true),
        "anr_opt_anchors_thread_priority" to ConfigNode("anr_opt_anchors_thread_priority", ConfigNode.ValueType.Int, -2),
        "luban_init_opt" to ConfigNode("luban_init_opt", ConfigNode.ValueType.JObject, ""),
        "anr_opt_input_v3" to ConfigNode("anr_opt_input_v3", ConfigNode.ValueType.JObject, ""),
    )

    /**
     * 获取功能开关的实际值
     *
     * @param key 开关名称（如 anr_opt_xxx）
     * @return 开关当前值，可能是 Boolean、Int 或 Set<String>（取决于定义）；未定义或读取失败时为 null
     */
    fun getByKey(key: String): Any? {
        // A key missing from the table yields null through ?.let, and any throwable while reading
        // also yields null, so callers never see an exception.
        return try {
            configNodes[key]?.let { readValue(it) }
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 安全读取配置值。未读取到值时返回默认值。
     */
    fun <T> getOrDefault(defaultValue: T, key: String): T {
        // Only null falls back, so a stored false or 0 is returned as it is and does not become
        // the default.
        val value = getByKey(key) ?: return defaultValue

        // The cast is unchecked, so T should match the node's type, for example an Int default for
        // anr_opt_anchors_thread_priority, which reads back as Int.
        return value as T
    }

    /** getOrDefault, under the static name the Java callers use. */
    @JvmStatic
    fun <T> getValue(defaultValue: T, key: String): T = getOrDefault(defaultValue, key)

    /**
     * 从 CCMS 读取远程配置并写入 MMKV 本地存储。
     */
    @JvmStatic
    @JvmName("refreshNode")
    fun writeNode(node: ConfigNode) {
        // Any failure, including a cast or JSON parse error, is swallowed here. A null store
        // writes nothing and leaves earlier values in place.
        try {
            when (node.type) {
                ConfigNode.ValueType.Boolean -> {
                    getStore()?.putBoolean(
                        node.name,
                        AnrConfigHelper.getBooleanConfig(node.name, node.defaultValue as Boolean),
                    )
                }

                ConfigNode.ValueType.Int -> {
                    // With no user component or config manager, the node default is stored, for
                    // example 30000 for anr_opt_run_web_view_fix_task_delay_mills. Otherwise the
                    // remote int from "spp_apm-android-toggle" is stored, with the default as its
                    // fallback.
                    getStore()?.let { store ->
                        var intValue = node.defaultValue as Int
                        ShopeeApplication.getInstance().userComponent?.ccmsConfigManager()?.let { manager ->
                            intValue = manager.getIntConfig("spp_apm-android-toggle", node.name, intValue)
                        }
                        store.putInt(node.name, intValue)
                    }
                }

                ConfigNode.ValueType.JArray -> {
                    // A null array returns early and keeps the previous stored set. Elements that
                    // extractString maps to null are dropped, and duplicates collapse into one set
                    // entry.
                    val array = AnrConfigHelper.getArrayConfig(node.name) ?: return
                    getStore()?.putStringSet(node.name, array.mapNotNull { AnrConfigHelper.extractString(it) }.toSet())
                }

                ConfigNode.ValueType.JObject -> {
                    // A null or empty string leaves the stored sub-keys untouched. Malformed JSON
                    // throws in the JSONObject constructor and is caught below.
                    val jsonString = ShopeeApplication.getInstance().userComponent?.ccmsConfigManager()
                        ?.getStringConfig("spp_apm-android-toggle", node.name, null)
                    if (jsonString.isNullOrEmpty()) return
                    val jsonObject = JSONObject(jsonString)
                    applyJsonConfig(jsonObject, node.name)
                }
            }
        } catch (t: Throwable) {
            // 写入失败时忽略
        }
    }

    /**
     * 将 JSON 类型开关拆分为各子开关写入本地存储。
     */
    fun applyJsonConfig(jsonObject: JSONObject, name: String) {
        // Names other than these two do nothing. Each listed sub-key is written on every call, and
        // missing fields take optBoolean's false or the given long default, so {} for
        // anr_opt_input_v3 stores toggle false, time_min 4000, lag_interval 500 and policy 0.
        when (name) {
            "luban_init_opt" -> {
                getStore()?.putBoolean("luban_init_opt_enable", jsonObject.optBoolean("luban_init_opt_enable"))
                getStore()?.putBoolean("luban_init_pre_start_handler_thread", jsonObject.optBoolean("luban_init_pre_start_handler_thread"))
                getStore()?.putBoolean("anr_opt_launch_luban_init_enable", jsonObject.optBoolean("anr_opt_launch_luban_init_enable"))
                getStore()?.putBoolean("anr_opt_launch_luban_init_sub_thread", jsonObject.optBoolean("anr_opt_launch_luban_init_sub_thread"))
                getStore()?.putBoolean("switch_apm_config_thread", jsonObject.optBoolean("switch_apm_config_thread"))
                getStore()?.putBoolean("luban_init_main_thread_opt", jsonObject.optBoolean("luban_init_main_thread_opt"))
            }
            "anr_opt_input_v3" -> {
                getStore()?.putBoolean("anr_opt_intput_v3_toggle", jsonObject.optBoolean("anr_opt_intput_v3_toggle"))
                getStore()?.putLong("anr_opt_intput_v3_timeout", jsonObject.optLong("anr_opt_intput_v3_timeout", -1L))
                getStore()?.putLong("anr_opt_intput_v3_time_min", jsonObject.optLong("anr_opt_intput_v3_time_min", 4000L))
                getStore()?.putLong("anr_opt_intput_v3_check_min", jsonObject.optLong("anr_opt_intput_v3_check_min", -1L))
                getStore()?.putBoolean("anr_opt_intput_v3_start_early", jsonObject.optBoolean("anr_opt_intput_v3_start_early"))
                getStore()?.putLong("anr_opt_intput_v3_lag_interval", jsonObject.optLong("anr_opt_intput_v3_lag_interval", 500L))
                getStore()?.putBoolean("anr_opt_intput_enable_sdk_34", jsonObject.optBoolean("anr_opt_intput_enable_sdk_34"))
                getStore()?.putLong("anr_opt_input_policy", jsonObject.optLong("anr_opt_input_policy", 0L))
                getStore()?.putBoolean("anr_opt_input_only_top", jsonObject.optBoolean("anr_opt_input_only_top"))
                getStore()?.putBoolean("anr_opt_input_force_remove", jsonObject.optBoolean("anr_opt_input_force_remove"))
            }
        }
    }

    /**
     * Describes one toggle: the store key, the way it is fetched and read, and the fallback value,
     * which must be of the Kotlin type that matches type.
     */
    data class ConfigNode(
        val name: String,
        val type: ValueType,
        val defaultValue: Serializable,
    ) {
        override fun toString(): String {
            return "Node(name=$name, type=$type, defVal=$defaultValue)"
        }

        enum class ValueType {
            Boolean,
            Int,
            JArray,
            JObject,
        }

        companion object {
            /**
             * Acts as an identity sentinel; readValue maps only this very instance back to null.
             */
            val emptyDefault = setOf<String>()
        }
    }

    /**
     * Kotlin's lazy caches the first result even when it is null, so a failed MMKV setup is not
     * retried for the life of the process.
     */
    val storeLazy = lazy { MmkvStoreProvider() }
    fun getStore(): MMKV? = storeLazy.value

    private object MmkvStoreProvider {
        /**
         * Initializes MMKV with the application only when it has no root dir yet, then opens the
         * named instance. Any throwable gives null.
         */
        operator fun invoke(): MMKV? {
            return try {
                if (MMKV.getRootDir() == null) {
                    MMKV.initialize(ShopeeApplication.getInstance())
                }
                MMKV.mmkvWithID("anr_optimizer_store")
            } catch (t: Throwable) {
                null
            }
        }
    }

    /**
     * Returns null when the store is null, for JObject nodes, or on any error. Otherwise it
     * returns the stored value or the node default.
     */
    fun readValue(node: ConfigNode): Any? {
        return try {
            when (node.type) {
                ConfigNode.ValueType.Boolean -> {
                    getStore()?.getBoolean(node.name, node.defaultValue as Boolean)
                }

                ConfigNode.ValueType.Int -> {
                    getStore()?.getInt(node.name, node.defaultValue as Int)
                }

                ConfigNode.ValueType.JArray -> {
                    val array: Set<String>? = getStore()?.getStringSet(node.name, node.defaultValue as Set<String>)
                    // 返回的仍是默认空集合实例时视为未配置
                    if (array === ConfigNode.emptyDefault) {
                        null
                    } else {
                        array
                    }
                }

                else -> null
            }
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * 按默认值的类型从本地存储读取任意 key，失败或无值时返回默认值。
     */
    fun readWithDefault(defaultValue: Any?, key: String): Any? {
        // Defaults of types other than Boolean, Int, Long or String are returned without any read.
        // For example, readWithDefault(4000L, "anr_opt_intput_v3_time_min") returns the Long that
        // applyJsonConfig stored.
        try {
            val result = when (defaultValue) {
                is Boolean -> getStore()?.getBoolean(key, defaultValue)
                is Int -> getStore()?.getInt(key, defaultValue)
                is Long -> getStore()?.getLong(key, defaultValue)
                is String -> getStore()?.getString(key, defaultValue)
                else -> defaultValue
            }

            // A null store makes result null, which falls back to the default here.
            return result ?: defaultValue
        } catch (t: Throwable) {
            return defaultValue
        }
    }
}
