package com.dalveren.luban.ccms

/**
 * A CCMS config that says the sample rate its monitor reports at.
 */
interface ISampleCcmsConfig : ICcmsConfig {

    var sampleRate: Int
}
