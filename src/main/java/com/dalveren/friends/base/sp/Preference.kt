/*
 * Wraps a typed SharedPreferences entry as a property delegate and as a SpPreference. Reads and
 * writes go to one of two files. The device file is named spName. For account-related entries, the
 * file is spName with the current user id appended, and it is reopened when AccountUtil reports an
 * account change. The runtime type of the default value decides which typed getter and putter are
 * used.
 */
package com.dalveren.friends.base.sp

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.dalveren.friendcommon.external.bean.SpPreference
import com.dalveren.friends.base.env.env
import com.dalveren.friends.util.AccountUtil
import com.dalveren.friends.util.dataStore
import kotlin.reflect.KProperty

/**
 * use `SpPreference` as base, stored in `ShoppeFriendSDKSP` by default.
 */
internal class Preference<T : Any>(
    override val name: String,
    private val defaultValue: T,
    override val spName: String = SP_NAME_OF_FRIEND_SDK,
    // 可设置为账号相关
    private val relatedWithAccount: Boolean = false
) : SpPreference<T>(
    name,
    defaultValue,
    spName,
    relatedWithAccount
) {
    /**
     * Device-wide store, opened once with the plain spName and never suffixed with a user id.
     */
    private val deviceSharedPreferences = dataStore(spName)

    /**
     * Opened with the user id current at construction, for example "ShoppeFriendSDKSP_42" for user
     * 42. Later reads and writes refresh it through getAccountRelatedSP.
     */
    private var prefs: SharedPreferences = dataStore(getCheckSpName())

    private val accountUtil = AccountUtil()

    override val default: T
        get() = defaultValue

    override fun isRelatedWithAccount(): Boolean {
        return relatedWithAccount
    }

    override fun getSpValue(): T? = getSharePreferences(name, default, getSharePreferenceInstance(isRelatedWithAccount()))

    override fun setSpValue(value: T?) {
        return putSharePreferences(name, value, getSharePreferenceInstance(isRelatedWithAccount()))
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharePreferences(name, default, getSharePreferenceInstance(isRelatedWithAccount()))
    }

    /**
     * Although value is nullable, a null reaches the else branch in putSharePreferences and
     * throws.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        putSharePreferences(name, value, getSharePreferenceInstance(isRelatedWithAccount()))
    }

    /**
     * Reopens the file under the new user's name before returning, so values from the previous
     * account are not read or overwritten.
     */
    private fun getAccountRelatedSP(): SharedPreferences {
        if (accountUtil.isAccountHasChanged()) {
            // update prefs when account switch.
            prefs = dataStore(getCheckSpName())
        }
        return prefs
    }

    private fun getCheckSpName(): String {
        val userId = env.userId()
        return if (isRelatedWithAccount()) {
            "${spName}_$userId"
        } else {
            spName
        }
    }

    private fun getSharePreferenceInstance(isAccountRelated: Boolean): SharedPreferences {
        return if (isAccountRelated) {
            getAccountRelatedSP()
        } else {
            deviceSharedPreferences
        }
    }

    /**
     * The branch follows the default value's type, not what is stored. A default of 0L uses
     * getLong. A null String result becomes "". Other types, such as Double, throw.
     */
    private fun getSharePreferences(key: String, value: T, preferences: SharedPreferences): T {
        @Suppress("UNCHECKED_CAST")
        return when (value) {
            is Long -> preferences.getLong(key, value)
            is String -> preferences.getString(key, value) ?: ""
            is Int -> preferences.getInt(key, value)
            is Boolean -> preferences.getBoolean(key, value)
            is Float -> preferences.getFloat(key, value)
            else -> throw IllegalArgumentException("This type of data cannot get!")
        } as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun putSharePreferences(key: String, value: T?, preferences: SharedPreferences) {
        // Each branch returns its Editor, and the shared apply() commits the change
        // asynchronously. Null or unsupported values throw before any edit is made.
        when (value) {
            is Long -> preferences.edit().putLong(key, value)
            is String -> preferences.edit().putString(key, value)
            is Int -> preferences.edit().putInt(key, value)
            is Boolean -> preferences.edit().putBoolean(key, value)
            is Float -> preferences.edit().putFloat(key, value)
            else -> throw IllegalArgumentException("This type of data cannot be saved!")
        }.apply()
    }

    companion object {
        /**
         * Default file name; changing it leaves previously saved values behind in the old file.
         */
        internal const val SP_NAME_OF_FRIEND_SDK = "ShoppeFriendSDKSP"
        const val TAG = "FriendSdkPreference"
    }
}
