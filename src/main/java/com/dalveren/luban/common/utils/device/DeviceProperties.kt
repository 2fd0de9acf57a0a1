package com.dalveren.luban.common.utils.device

/**
 * Reads Android system properties (android.os.SystemProperties, reached by reflection as it is
 * hidden from apps).
 */
object DeviceProperties {

    /**
     * The property's value, or "" when it is unset or cannot be read.
     */
    @JvmStatic
    fun getSystemProperty(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            clazz.getMethod("get", String::class.java, String::class.java).invoke(null, key, "") as? String ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * MIUI's display type: 2 on a foldable device. 0 when the property is unset or not a number.
     */
    @JvmStatic
    fun miuiFoldState(): Int {
        return getSystemProperty("persist.sys.muiltdisplay_type").toIntOrNull() ?: 0
    }
}
