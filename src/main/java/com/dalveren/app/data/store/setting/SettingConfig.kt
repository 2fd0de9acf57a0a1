package com.dalveren.app.data.store.setting

/**
 * The app's setting config as the server sends it (JSON, read with Gson). Every field has a
 * default, so a config missing a key keeps the client's behaviour: no image size limits, no
 * fingerprint SDK host, data points off, OkHttp's own pool size (0 falls back to 5), no HttpDNS
 * slow-lookup reports (0).
 */
data class SettingConfig(
    val mallImageMinWidth: Int = 0,
    val mallImageMinHeight: Int = 0,
    val imageSearchPhotoLibMinSize: Int = 0,
    /** Longest side over shortest side allowed in the photo library; unlimited until set. */
    val imageSearchPhotoLibRatio: Int = Int.MAX_VALUE,
    val diskUsageManagerConfig: DiskUsageManagerConfig = DiskUsageManagerConfig(),
    val allowGCM: Boolean = true,
    /** File patterns ("*.mp4", or a name) whose videos may not be trimmed. */
    val videoTrimmingDisablingConfig: List<String>? = null,
    val trackingAppPerfSampleRate: Int = 0,
    val okhttpConnectionPoolMaxIdle: Int = 0,
    /** Name to URL of the servers that the network diagnosis checks. */
    val networkDiagnosisUrls: Map<String, String> = emptyMap(),
    /** Bytes the React Native LRU cache module may keep on disk. */
    val limitForLRUCacheModule: Long = 10L * 1024 * 1024,
    val skipPhoneValidation: Boolean = false,
    val skipPhoneFormatting: Boolean = false,
    /** HttpDNS look-ups slower than this (ms) are reported; 0 reports none. */
    val httpTotalTimeThreshold: Long = 0L,
    val digitalSignatureSdkFingerprintHost: String = "",
    val dataPointEnabled: Boolean = false,
    /** Share of users (by user id, 0 to 100) for whom data points are collected. */
    val dataPointUserPercentage: Int = 100,
    /** Minutes between data point collections. */
    val dataPointPeriod: Long = 60L,
    /** Minutes in background after which CCMS is fetched again on return. */
    val ccmsForceUpdateInterval: Long = 30L,
    val reactPreloadTrackingConfig: ReactPreloadTrackingConfig = ReactPreloadTrackingConfig.DEFAULT,
    val tcpPingIntervalTimeInSeconds: Int = 60,
    val tcpConnectionErrorTrackingSampleRate: Int = 0,
    /** Share (0 to 100) of login and sign-up errors that are reported; 0 reports none. */
    val loginSignupErrorTrackingSampleRate: Int = 0,
    val biEnabled: Boolean = true,
    val sslEnabled: Boolean = true,
    /** Seconds a request over TCP may wait for its answer. */
    val requestTimeout: Int = 30,
    /** Seconds to connect to the TCP server. */
    val tcpTimeout: Int = 30,
    /** Preset sizes, page lists and domains of image URL rescaling. */
    val imageRescaleConfig: ImageRescaleConfig = ImageRescaleConfig.DEFAULT,
    /** Whether the APT log is kept and its file size and time limits. */
    val aptLogConfig: AptLogConfig = AptLogConfig.DEFAULT,
    /** Bytes the React images folder may hold, per screen density. */
    val rnImageDirectorySizeLimitConfig: RNImageDiskSizeLimitConfig = RNImageDiskSizeLimitConfig.DEFAULT,
    /** Milliseconds after the React images' first record before images never used since are removed. */
    val rnImageRemovalDuration: Long = 30L * 24 * 60 * 60 * 1000,
    /** Bytes Glide's image disk cache may hold; Glide's own default, 250 MB. */
    val glideImageDiskCacheSize: Long = 250L * 1024 * 1024,
    /** Seconds between Google Analytics' dispatches of its stored hits. */
    val gaLocalDispatchPeriod: Int = 1800,
    /** Whether the HTTP client pins the server certificates; off until the server turns it on. */
    val certPinningEnabled: Boolean = false
)
