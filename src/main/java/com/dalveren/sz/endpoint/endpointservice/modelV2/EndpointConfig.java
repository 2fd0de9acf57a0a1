/*
 * Plain data tree that Gson fills from a JSON object: EndpointConfig holds status, ab_test and
 * data, Data holds api_domain, and APIDomain holds a retry count and an ordered list of domain and
 * header_host pairs. @Keep and @SerializedName keep the field mapping intact for reflection, and
 * hasAPIDomain and getDomain give null-tolerant access down the chain.
 */
package com.dalveren.sz.endpoint.endpointservice.modelV2;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class EndpointConfig implements Serializable {
    public static final String KEY = "endpoint";
    public int status;
    @SerializedName("ab_test")
    public String abTest;
    public Data data;

    /**
     * True only when data, apiDomain and its list are all non-null and the list has at least one
     * entry, so getDomain(0) then stays in range.
     */
    public boolean hasAPIDomain() {
        return this.data != null && this.data.apiDomain != null &&
                this.data.apiDomain.list != null && !this.data.apiDomain.list.isEmpty();
    }

    @Override
    public String toString() {
        return "EndpointConfig{" +
                "status=" + status +
                ", abTest='" + abTest + '\'' +
                ", data=" + data +
                '}';
    }

    @Keep
    public static class Data implements Serializable {
        @SerializedName("api_domain")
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
        /**
         * Stays 0 when the JSON omits single_retry_cnt, because Gson leaves absent primitive
         * fields at their default.
         */
        @SerializedName("single_retry_cnt")
        public int singleRetryCnt;
        public List<Domain> list;

        /**
         * Expects index >= 0, and returns null when list is null or index is at or past its size;
         * for example, size 2 with index 2 gives null.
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
        @SerializedName("header_host") public
        String headerHost;

        @Override
        public String toString() {
            return "Domain{" +
                    "domain='" + domain + '\'' +
                    ", headerHost='" + headerHost + '\'' +
                    '}';
        }
    }
}
