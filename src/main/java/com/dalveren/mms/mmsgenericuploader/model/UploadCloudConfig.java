/*
 * Gson model of the upload cloud configuration: a status, an ab_test label and nested data. Its
 * api_domain section gives a retry count and an ordered list of domains, each with a header host.
 * hasAPIDomain tells callers whether any domain exists, and getDomain picks one by index.
 */
package com.dalveren.mms.mmsgenericuploader.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class UploadCloudConfig implements Serializable {
    public static final String KEY = "upload";

    public int status;
    @com.google.gson.annotations.SerializedName(value = "ab_test")
    public String abTest;
    public Data data;

    @Keep
    public static class Data implements Serializable {
        @com.google.gson.annotations.SerializedName(value = "api_domain")
        public APIDomain apiDomain;

        @Override
        public String toString() {
            return "Data{" +
                    "apiDomain=" + apiDomain +
                    '}';
        }
    }

    @Keep
    public static class APIDomain implements Serializable {
        @com.google.gson.annotations.SerializedName(value = "single_retry_cnt")
        public int singleRetryCnt;
        public List<Domain> list;

        /**
         * Returns null when the list is missing or the index is past its end; with two domains,
         * index 2 gives null.
         */
        public Domain getDomain(int index) {
            if (list != null && list.size() > index) {
                return list.get(index);
            }
            return null;
        }

        @Override
        public String toString() {
            return "APIDomain{" +
                    "singleRetryCnt=" + singleRetryCnt +
                    ", list=" + list +
                    '}';
        }
    }

    @Keep
    public static class Domain implements Serializable {
        public String domain;
        @com.google.gson.annotations.SerializedName(value = "header_host")
        public String headerHost;

        @Override
        public String toString() {
            return "Domain{" +
                    "domain='" + domain + '\'' +
                    ", headerHost='" + headerHost + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "EndpointConfig{" +
                "status=" + status +
                ", abTest='" + abTest + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * True only when every link from data down to a non-empty domain list is present, so
     * getDomain(0) then returns an entry.
     */
    public boolean hasAPIDomain() {
        if (data != null
                && data.apiDomain != null
                && data.apiDomain.list != null
                && !data.apiDomain.list.isEmpty()) {
            return true;
        }
        return false;
    }
}
