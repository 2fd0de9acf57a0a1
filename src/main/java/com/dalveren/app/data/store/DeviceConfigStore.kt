package com.dalveren.app.data.store

import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Device-level values kept in the "device_config" store: the installed React Native bundle
 * version, the advertising id read from Play services, and the DeviceStore values (device and app
 * description, session, keys and the login id kept across logouts). A value never set reads as
 * "" (0 for numbers, an empty array for keys).
 */
class DeviceConfigStore(private val dataStore: DataStore2) : DeviceStore {

    /** The advertising id, or the label of why it could not be read ("LAT", "NoGoogleService" ...). */
    @JvmField
    val advertisingIdPreference = StoredString("advertising_id")

    /** The React Native bundle version on this device; "" when none is stored. */
    fun getRnVersion(): String = dataStore.getString("rn_version", "") ?: ""

    inner class StoredString(private val key: String) {
        fun get(): String = dataStore.getString(key, "") ?: ""

        fun set(value: String) {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    private fun getString(key: String): String = dataStore.getString(key, "") ?: ""

    private fun putString(key: String, value: String?) {
        dataStore.putValue(key, StoreValue(value ?: ""))
    }

    private fun getKeyBytes(key: String): ByteArray = dataStore.getBytes(key, ByteArray(0)) ?: ByteArray(0)

    override fun isDebug(): Boolean = dataStore.getBoolean("debug", false)

    override fun getAccessKey(): String = getString("access_key")

    override fun setAccessKey(value: String?) = putString("access_key", value)

    override fun getAppVersionCode(): Int = dataStore.getInt("app_version_code", 0)

    override fun setAppVersionCode(value: Int) {
        dataStore.putValue("app_version_code", StoreValue(value))
    }

    override fun getRegion(): String = getString("region")

    override fun setRegion(value: String) = putString("region", value)

    /**
     * The device fingerprint as text (its readers send it, or its Base64, as the device's
     * fingerprint): made once, as a random UUID, and kept from then on, as the device id is.
     */
    @Synchronized
    override fun getAppName(): String {
        val stored = getString("device_fingerprint")
        if (stored.isNotEmpty()) {
            return stored
        }
        val fingerprint = UUID.randomUUID().toString()
        putString("device_fingerprint", fingerprint)
        return fingerprint
    }

    override fun setAppName(value: String?) = putString("device_fingerprint", value)

    override fun getBrand(): String = getString("brand")

    override fun setBrand(value: String?) = putString("brand", value)

    override fun getUuid(): String = getString("uuid")

    override fun setUuid(value: String) = putString("uuid", value)

    override fun getCountry(): String = getString("country")

    override fun setCountry(value: String?) = putString("country", value)

    override fun getDeviceToken(): String = getString("device_token")

    override fun getAccessToken(): String = getString("access_token")

    override fun setAccessToken(value: String?) = putString("access_token", value)

    override fun getLanguage(): String = getString("language")

    override fun setLanguage(value: String?) = putString("language", value)

    override fun getModel(): String = getString("model")

    override fun setModel(value: String?) = putString("model", value)

    override fun getNetworkType(): String = getString("network_type")

    override fun setNetworkType(value: String?) = putString("network_type", value)

    override fun getOsVersion(): String = getString("os_version")

    override fun setOsVersion(value: String?) = putString("os_version", value)

    override fun getSessionId(): String = getString("session_id")

    override fun setSessionId(value: String?) = putString("session_id", value)

    override fun getMachineCode(): String = getString("machine_code")

    override fun setPlatform(value: String?) = putString("machine_code", value)

    override fun getLastLoginDevice(): String = getString("last_login_device")

    override fun getServerUrl(): String = getString("server_url")

    override fun getDeviceExtInfo(): String = getString("device_ext_info")

    /** Push notifications are on until the user turns them off. */
    override fun isPushEnabled(): Boolean = dataStore.getBoolean("push_enabled", true)

    override fun getPublicKey(): ByteArray = getKeyBytes("public_key")

    override fun getSecretKey(): ByteArray = getKeyBytes("secret_key")

    /** The device fingerprint's bytes: the text getAppName keeps, whose Base64 the login and page answers send. */
    override fun getDeviceFingerprint(): ByteArray = getAppName().toByteArray(Charsets.UTF_8)

    /**
     * The id this device registers under: made once, as a random UUID, and kept from then on.
     */
    @Synchronized
    override fun getDeviceId(): String {
        val stored = getString("device_id")
        if (stored.isNotEmpty()) {
            return stored
        }
        val deviceId = UUID.randomUUID().toString()
        putString("device_id", deviceId)
        return deviceId
    }

    /** The stored language and country; the device's default locale while no language is stored. */
    override fun getLocale(): Locale {
        val language = getLanguage()
        if (language.isEmpty()) {
            return Locale.getDefault()
        }
        return Locale(language, getCountry())
    }

    /** The device's time zone id, for example "Asia/Ho_Chi_Minh". */
    override fun getTimezone(): String = TimeZone.getDefault().id

    override fun getRetryCount(): Int = dataStore.getInt("retry_count", 0)

    override fun setRetryCount(value: Int) {
        dataStore.putValue("retry_count", StoreValue(value))
    }

    override fun setLoginId(value: String?) = putString("login_id", value)

    override fun getLastPhoneNumber(): String = getString("login_id")

    /** The push token is kept until a login has sent it with the device info, then emptied. */
    override fun setPendingToken(value: String?) = putString("pending_push_token", value)

    override fun getPushToken(): String = getString("pending_push_token")

    override fun isRooted(): Boolean = DeviceInfoUtils.isRoot.value

    /**
     * Forgets the session and account values (tokens, session id, keys of the session); the
     * device's own description, its id and the login id kept for the next login stay.
     */
    override fun reset() {
        for (key in arrayOf("access_token", "access_key", "session_id", "device_token", "pending_push_token", "retry_count")) {
            dataStore.remove(key)
        }
    }
}
