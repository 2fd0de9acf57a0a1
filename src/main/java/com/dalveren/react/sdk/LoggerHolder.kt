package com.dalveren.react.sdk

import com.beeasy.toppay.R
import com.dalveren.livetechtrackreport.data.TrackDataStore
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixbevo.cybereye.log.Logger2

/**
 * Holds the logger that cybereye writes its own logs to; the host sets it at start (until then
 * cybereye logs nothing).
 */
object LoggerHolder {

    @JvmStatic
    @Volatile
    var logger: Logger2? = null

    /** The name the host sets the logger under. */
    @JvmStatic
    var delegate: Logger2?
        get() = logger
        set(value) {
            logger = value
        }

    /**
     * Readies the holder when the user's component is set up (UserComponentTask). The logger
     * itself is installed once CyberEye initialises (ApmUiConfigTask); until then this only notes
     * the state in the app's log.
     */
    @JvmStatic
    fun init() {
        com.ixtefen.android.appkit.logging.AppLogger.d("LoggerHolder init, logger set=" + (logger != null))
    }

    /**
     * The lowest android.util.Log priority the host wants logged; the trackers read it before a log
     * line. The host may set it at start.
     */
    @JvmStatic
    @Volatile
    var logLevel: Int = android.util.Log.INFO

    /**
     * The body of a deferred player report: the device and app values of the report's parameter
     * store, under the names of the tracking header, and the play's common data as "vod_common".
     */
    @JvmStatic
    fun buildExtraInfo(params: TrackDataStore, vodCommon: VodCommon?): String {
        val body = JsonObject()
        body.addProperty("uid", params.getLong(TrackDataStore.INT_USER_ID))
        body.addProperty("device_id", params.getString(TrackDataStore.STRING_DEVICE_ID))
        body.addProperty("device_model", params.getString(TrackDataStore.STRING_DEVICE_MODEL))
        body.addProperty("os", params.getLong(TrackDataStore.LONG_DEVICE_OS_INT))
        body.addProperty("os_version", params.getString(TrackDataStore.STRING_DEVICE_OS_VER))
        body.addProperty("client_version", params.getString(TrackDataStore.STRING_APP_VER))
        body.addProperty("client_ip", params.getString(TrackDataStore.STRING_LOCAL_IP))
        body.addProperty("network", params.getLong(TrackDataStore.LONG_DEVICE_NET))
        body.addProperty("country", params.getString(TrackDataStore.STRING_LOCAL_COUNTRY))
        body.addProperty("ua", params.getString(TrackDataStore.STRING_DEVICE_UA))
        body.addProperty("sdk_version", params.getString(TrackDataStore.STRING_SDK_VER))
        if (vodCommon != null) {
            body.add("vod_common", Gson().toJsonTree(vodCommon))
        }
        return body.toString()
    }

    /**
     * The dialog texts of a checkout error code that has its own: an optional title resource and
     * the content resource; null for the codes that show the generic server error.
     */
    @JvmStatic
    fun getErrorResources(errorCode: Int): Pair<Int?, Int>? = when (errorCode) {
        300072, 300073, 300077 ->
            Pair(R.string.csb_error_title_payment_unavailable, R.string.csb_error_msg_payment_unavailable)
        else -> null
    }
}
