package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * A sampled monitor config whose sample rate comes from the "sample_rate" key unless the config
 * declares its own.
 */
abstract class BaseSampleCcmsConfig : ISampleCcmsConfig {

    @SerializedName("sample_rate")
    override var sampleRate: Int = 0

    /** Rate at which a sampled report also carries its extra info (the caches keep it per monitor). */
    @SerializedName("extra_sample_rate")
    var extraSampleRate: Int = 0

    /** Largest size of the extra info a report carries. */
    @SerializedName("extra_max_size")
    var extraMaxSize: Int = 0
}
