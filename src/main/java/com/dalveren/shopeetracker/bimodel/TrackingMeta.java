package com.dalveren.shopeetracker.bimodel;

import com.google.gson.annotations.SerializedName;

/**
 * The app and device facts sent with every tracked event.
 */
public class TrackingMeta {

    /**
     * The platform an event comes from, as the servers name it.
     */
    public enum Platform {
        ANDROID("android");

        private final String value;

        Platform(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("app_version")
    public String app_version;

    @SerializedName("locale")
    public String locale;

    @SerializedName("finger_print")
    public String finger_print;

    @SerializedName("advertising_id")
    public String advertising_id;

    @SerializedName("app_id")
    public int appId;

    @SerializedName("install_channel")
    public int install_channel;

    @SerializedName("install_channel_str")
    public String install_channel_str;

    @SerializedName("af_pre_install_name")
    public String af_pre_install_name;

    @SerializedName("mmp_pre_install_name")
    public String mmp_pre_install_name;

    @SerializedName("platform")
    public Platform platform = Platform.ANDROID;
}
