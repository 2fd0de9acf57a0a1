/*
 * Holds a remote configuration that Gson parses through the SerializedName keys: a status code and
 * a data block that carries a list of domains and a set of upload settings. Every integer upload
 * setting starts at -1, so a key missing from the payload can be told apart from any non-negative
 * value the server sends. toString renders all upload settings as one line of text.
 */
package com.dalveren.mms.mmsgenericuploader.model.cloudconfig;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CloudConfig implements Serializable {

    @SerializedName("status")
    public int status;
    @SerializedName("data")
    public Data data;

    @Keep
    public static class Data {
        @SerializedName("apply_congestion_quic_domains")
        public String[] applyCongestionQuicDomains;
        @SerializedName("upload_config")
        public UploadConfig uploadConfig;
    }

    @Keep
    public static class UploadConfig {
        @SerializedName("ab_test")
        public String abTest;
        @SerializedName("signaling_retry_count")
        public int signalingRetryCount = -1;
        @SerializedName("signaling_connect_timeout")
        public int signalingConnectTimeout = -1;
        @SerializedName("signaling_rw_timeout")
        public int signalingRWTimeout = -1;
        @SerializedName("upload_retry_count")
        public int uploadRetryCount = -1;
        @SerializedName("upload_connect_timeout")
        public int uploadConnectTimeout = -1;
        @SerializedName("upload_rw_timeout")
        public int uploadRWTimeout = -1;
        @SerializedName("upload_timeout_for_each_MB")
        public int uploadTimeoutOfEachMB = -1;
        @SerializedName("upload_record_expired_duration")
        public int uploadRecordExpiredDuration = -1;
        @SerializedName("tolerable_continuous_connect_fail_count")
        public int tolerableContinuousConnectFailCount = -1;
        @SerializedName("tolerable_continuous_upload_fail_count")
        public int tolerableContinuousUploadFailCount = -1;

        @Override
        public String toString() {
            // abTest prints as 'null' in quotes when the key was absent, since string
            // concatenation turns a null reference into the text null.
            return "UploadConfig{" +
                    "abTest='" + abTest + '\'' +
                    ", signalingRetryCount=" + signalingRetryCount +
                    ", signalingConnectTimeout=" + signalingConnectTimeout +
                    ", signalingRWTimeout=" + signalingRWTimeout +
                    ", uploadRetryCount=" + uploadRetryCount +
                    ", uploadConnectTimeout=" + uploadConnectTimeout +
                    ", uploadRWTimeout=" + uploadRWTimeout +
                    ", uploadTimeoutOfEachMB=" + uploadTimeoutOfEachMB +
                    ", uploadRecordExpiredDuration=" + uploadRecordExpiredDuration +
                    ", tolerableContinuousConnectFailCount=" + tolerableContinuousConnectFailCount +
                    ", tolerableContinuousUploadFailCount=" + tolerableContinuousUploadFailCount +
                    '}';
        }
    }
}
