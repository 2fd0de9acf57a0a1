/*
 * Describes an upload configuration tree. data holds a string-to-string protocol map and a VOD
 * block whose services map links each string key to a ServiceConfig with a protocol and an upload
 * domain. abTest carries a separate string. @SerializedName ties fields to JSON keys that differ
 * from the Java names, such as ab_test and VOD, so a Java field can be renamed without changing
 * the JSON it reads, as long as its annotation stays.
 */
package com.dalveren.sz.picuploadsdk.strategy.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 上传配置模型
 */
@Keep
public class UploadConfigModel implements Serializable {
    public Data data;
    @SerializedName("ab_test")
    public String abTest;

    @Override
    public String toString() {
        return "UploadConfigModel{" +
                "data=" + data +
                ", abTest='" + abTest + '\'' +
                '}';
    }

    @Keep
    public static class Data implements Serializable {
        @SerializedName("protocol")
        public HashMap<String, String> protocol;

        @SerializedName("VOD")
        public VODConfig vodUpload;

        @Override
        public String toString() {
            return "Data{" +
                    "protocol=" + protocol +
                    ", vodUpload=" + vodUpload +
                    '}';
        }
    }

    @Keep
    public static class VODConfig implements Serializable {
        @SerializedName("services")
        public HashMap<String, ServiceConfig> services;

        @Override
        public String toString() {
            return "VODConfig{" +
                    "services=" + services +
                    '}';
        }
    }

    @Keep
    public static class ServiceConfig {
        public String protocol;
        public String upload_domain;

        @Override
        public String toString() {
            return "ServiceConfig{" +
                    "protocol='" + protocol + '\'' +
                    ", upload_domain='" + upload_domain + '\'' +
                    '}';
        }
    }


}
