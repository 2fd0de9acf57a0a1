/*
 * Plain data classes shaped for Gson: a response holds a code, a message and a Data object, which
 * wraps a list of Configs. Each Configs carries a config id, start and end times, a log level and
 * identifying fields. SerializedName maps these fields to snake_case JSON keys. LogUploader reads
 * getConfigId, getStartTime and getEndTime, and treats both times as seconds since the epoch.
 */
package com.dalveren.sz.loguploader;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
class UploadConfigParam implements Serializable {

    /**
     * code and msg are stored as given; nothing here checks them or acts on them.
     */
    private int code;
    private Data data;
    private String msg;

    /**
     * A no-argument constructor lets a reflective deserializer create the object before filling
     * its fields.
     */
    public UploadConfigParam() {
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Keep
    public static class Data implements Serializable {

        /**
         * Stays null when the configs key is absent, since no default list is assigned.
         */
        private List<Configs> configs;

        public List<Configs> getConfigs() {
            return configs;
        }

        public void setConfigs(List<Configs> configs) {
            this.configs = configs;
        }

        @Keep
        public static class Configs implements Serializable {

            @SerializedName("app_bundle_id")
            private String appBundleId;
            /**
             * The JSON key is id, not config_id; LogUploader passes this value to the chunk
             * uploader and to the upload record with id -1.
             */
            @SerializedName("id")
            private int configId;
            /**
             * Seconds, not milliseconds: LogUploader multiplies by 1000, so an end_time of 120
             * becomes Date(120000).
             */
            @SerializedName("end_time")
            private long endTime;
            @SerializedName("extend")
            private String extend;
            /**
             * Kept as a String; nothing shown parses it into a numeric level.
             */
            @SerializedName("log_level")
            private String logLevel;
            @SerializedName("phone")
            private String phone;
            /**
             * The start of the window used to pick log files to zip, in the same seconds unit as
             * end_time.
             */
            @SerializedName("start_time")
            private long startTime;
            @SerializedName("user_id")
            private String userId;

            public String getAppBundleId() {
                return this.appBundleId;
            }

            public int getConfigId() {
                return this.configId;
            }

            public long getEndTime() {
                return this.endTime;
            }

            public String getExtend() {
                return this.extend;
            }

            public String getLogLevel() {
                return this.logLevel;
            }

            public String getPhone() {
                return this.phone;
            }

            public long getStartTime() {
                return this.startTime;
            }

            public String getUserId() {
                return this.userId;
            }

            public void setAppBundleId(String appBundleId) {
                this.appBundleId = appBundleId;
            }

            public void setConfigId(int configId) {
                this.configId = configId;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setExtend(String extend) {
                this.extend = extend;
            }

            public void setLogLevel(String logLevel) {
                this.logLevel = logLevel;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
