package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The "data" of the endpoint answer (see EndRetriverCache's default): its version, when to pull
 * it again (endpoint_cron), the md5 of each section, the image section and the VOD section.
 */
@Keep
public class MMSImgData implements Serializable {

    public int ver;

    @SerializedName("endpoint_cron")
    public EndPointCron endPointData;

    @SerializedName("md5s")
    public HashMap<String, String> md5s;

    @SerializedName("mms_image")
    public MMSImg mmsImg;

    @SerializedName("mms_vod")
    public MmsVod mmsVod;

    public MmsVod getMmsVod() {
        return mmsVod;
    }

    @Override
    public String toString() {
        return "MMSImgData{ver=" + ver + ", endPointData=" + endPointData + ", md5s=" + md5s
                + ", mmsImg=" + mmsImg + ", mmsVod=" + mmsVod + '}';
    }

    /** When the endpoint data was pulled and how often and how hard to pull it again, in ms. */
    @Keep
    public static class EndPointCron implements Serializable {
        public long pull_time;
        public long interval;
        public long ttl;
        public int network_switch_delay;
        public int max_retry_count;
        public int fail_retry_period;

        @Override
        public String toString() {
            return "EndPointCron{pull_time=" + pull_time + ", interval=" + interval + ", ttl=" + ttl
                    + ", network_switch_delay=" + network_switch_delay + ", max_retry_count="
                    + max_retry_count + ", fail_retry_period=" + fail_retry_period + '}';
        }
    }

    /** The VOD section: its status and the ab-test tag it was served under. */
    @Keep
    public static class MmsVod implements Serializable {
        public int status;
        @SerializedName("ab_test")
        public String abTest;

        @Override
        public String toString() {
            return "MmsVod{status=" + status + ", abTest=" + abTest + '}';
        }
    }
}
