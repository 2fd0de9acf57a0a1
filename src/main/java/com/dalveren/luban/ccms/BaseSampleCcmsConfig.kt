package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * A sampled monitor config whose sample rate comes from the "sample_rate" key unless the config
 * declares its own.
 */
abstract class BaseSampleCcmsConfig : ISampleCcmsConfig {

    @SerializedName("sample_rate")
    override var sampleRate: Int = 0
}
