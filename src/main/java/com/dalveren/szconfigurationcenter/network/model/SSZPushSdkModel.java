/*
 * Holds pusher retry, speed-test and quality settings under snake_case field names. Only
 * extend_android has a getter and push_sdk_extend_model a setter; the other fields have no
 * accessors in this class.
 */
package com.dalveren.szconfigurationcenter.network.model;

import java.util.List;

public class SSZPushSdkModel {
    private int retry_interval;

    private int retry_times;

    private int rtc_retry_interval;

    private int rtc_retry_times;

    private int speedtest_times;

    private String speedtest_url;

    private boolean enable_speed_test;

    private String extend_android;

    private List<SSZQualityConfig> quality_config;

    private SSZPushSdkExtendModel push_sdk_extend_model;

    /**
     * Returns null until the field is populated.
     */
    public final String getExtendAndroid() {
        return extend_android;
    }

    public final void setPushSdkExtendModel(SSZPushSdkExtendModel model) {
        this.push_sdk_extend_model = model;
    }

}
