/*
 * Gson-mapped model of a configuration response: a status plus Data, whose configs map integer
 * keys to a Config, each wrapping one Endpoint that lists CDN domains, a default and an extend
 * suffix, and a disable flag. UrlGenerator.getEndpoint looks an Endpoint up by countryId, falls
 * back to key 100, and reads the suffixes and domains from it to build image URLs.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule.config.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

@Keep
public class MmsImageConfigModel implements Serializable {

    @Keep
    public static class Endpoint implements Serializable {
        /**
         * Field initializers stay in place when the JSON omits a field, because Gson builds these
         * classes through their no-arg constructors; so an Endpoint with no keys is enabled, adds
         * no suffixes and uses the single default domain.
         */
        public String default_suffix = "";
        public String extend_suffix = "";
        public boolean disable = false;

        @Override
        public String toString() {
            return "Endpoint{" +
                    "default_suffix='" + default_suffix + '\'' +
                    ", extend_suffix='" + extend_suffix + '\'' +
                    ", disable=" + disable +
                    ", domains=" + Arrays.toString(domains) +
                    '}';
        }

        public Endpoint() {
        }

        public Endpoint(String default_suffix, String extend_suffix, boolean disable, String[] domains) {
            this.default_suffix = default_suffix;
            this.extend_suffix = extend_suffix;
            this.disable = disable;
            this.domains = domains;
        }

        @SerializedName("domains")
        public String[] domains = {"mms.img.cdn.example"};
    }

    @Keep
    public static class Config implements Serializable {

        @Override
        public String toString() {
            return "Config{" +
                    "endpoint=" + endpoint +
                    '}';
        }

        public Endpoint endpoint;
    }

    @Keep
    public static class Data implements Serializable {

        @Override
        public String toString() {
            return "Data{" +
                    "ver=" + ver +
                    ", api_timeout=" + api_timeout +
                    ", configs=" + configs +
                    '}';
        }

        public int ver;
        public int api_timeout;
        /**
         * Gson turns the JSON object's string keys into Integer keys; UrlGenerator reads key 100
         * as the fallback when a country has no usable entry.
         */
        public HashMap<Integer, Config> configs;
    }

    @Override
    public String toString() {
        return "MmsImageConfigModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public int status;
    public Data data;

    public static final String KEY = "mms_image";
}
