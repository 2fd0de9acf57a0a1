/*
 * Plain data model for image compression and upload settings, shaped for Gson: field names match
 * JSON keys, except domainRules, which maps to "domain_rules". The top level holds a version, an
 * API timeout and a map of per-key Config entries. Each Config combines Compress, Upload and
 * Endpoint parts.
 */
package com.dalveren.sz.livelogreport.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class MMSImageConfigData {

    public int ver;

    /**
     * Keys are Integer, so JSON object keys must parse as integers when Gson fills this map.
     */
    public HashMap<Integer, Config> configs;

    public int apiTimeout;

    public class Config implements Serializable {

        /**
         * Endpoint declares no toString, so a non-null endpoint prints as the default Object
         * string.
         */
        @Override
        public String toString() {
            // Any of compress, upload and endpoint may be null here.
            return "Config{" +
                    "compress=" + compress +
                    ", upload=" + upload +
                    ", endpoint=" + (endpoint != null ? endpoint.toString() : "null") +
                    '}';
        }

        public Compress compress;

        public Upload upload;


        public Endpoint endpoint;
    }

    /**
     * Upload values are taken straight from the JSON numbers, and a missing key leaves its field
     * at 0.
     */
    public class Upload implements Serializable {

        @Override
        public String toString() {
            return "Upload{" +
                    "slice=" + slice +
                    ", retry_count=" + retry_count +
                    ", concurrency=" + concurrency +
                    ", backoff_time=" + backoff_time +
                    ", default_img_count=" + default_img_count +
                    '}';
        }

        public int slice;

        public int retry_count;

        public int concurrency;

        public int backoff_time;

        public int default_img_count;
    }

    public class Compress implements Serializable {
        @Override
        public String toString() {
            return "Compress{" +
                    "type=" + type +
                    ", quality=" + quality +
                    ", scale=" + scale +
                    '}';
        }

        public int type;

        public int quality;

        public float scale;
    }

    public class DomainRules implements Serializable {

        public String[] origin_domain;

        public String[] dest_domain;
    }

    public class Endpoint implements Serializable {

        public String default_suffix;

        public String extend_suffix;

        @SerializedName("domain_rules")
        public DomainRules domainRules;
    }

}
