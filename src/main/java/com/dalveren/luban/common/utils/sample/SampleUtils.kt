package com.dalveren.luban.common.utils.sample

import android.content.Context
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

/**
 * The device's white-list sampling state, kept in the "apm_sg" preferences: whether this device is
 * in the full sample, and the names of the monitors that still run when it is not.
 */
object SampleUtils {

    private const val SP_NAME = "apm_sg"
    private const val SP_KEY_SAMPLED = "sp_key_white_list_sampled"
    private const val SP_KEY_WHITE_LIST = "sp_key_sample_white_list"

    private val sampledLazy = synchronizedLazy {
        try {
            AppContext.context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                ?.getBoolean(SP_KEY_SAMPLED, false) ?: false
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * Monitor names, comma separated in the preferences; null when none is stored.
     */
    @JvmField
    val whiteList: Lazy<List<String>?> = synchronizedLazy {
        try {
            AppContext.context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                ?.getString(SP_KEY_WHITE_LIST, null)
                ?.split(',')
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
        } catch (t: Throwable) {
            null
        }
    }

    @JvmField
    val sampleNameList: Lazy<List<String>?> = whiteList

    /** True when this device is in the full sample. */
    @JvmStatic
    fun sampled(): Boolean = sampledLazy.value

    @JvmStatic
    fun isSampled(): Boolean = sampled()

    @JvmStatic
    fun isHit(): Boolean = sampled()

    /** White-list sampling does not apply to a device in the full sample. */
    @JvmStatic
    fun isSampleDisabled(): Boolean = sampled()
}
