/*
 * Mutable description of one playable URL with its video and encoding metadata. Instances come
 * from the constructors or are filled by Gson from the MMS result. The URL generator then adjusts
 * them field by field before they reach the player. appendABTest accumulates A/B tags into one
 * string.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class UrlResult implements Serializable {

    /**
     * Format used when none is known, as in getEmptyResult and the single-argument constructor.
     */
    public static final int UNKNOWN_FORMAT = 0;
    public static final int DEFAULT_UPDATE_TIME = -1;

    public String codecName;
    public String url;
    public int format;
    public int width;
    public int height;
    public int bitrate;
    public int abitrate;
    public float fps;
    public String defn;
    public String vid;
    public String profile;
    public String path;
    public int duration;
    public int size;

    /**
     * Starts at -1, the same value as DEFAULT_UPDATE_TIME, until a caller sets it.
     */
    public long updateTime = -1L;
    public String protocol;
    /**
     * Position in the list returned by genPlayerUrls.
     */
    public int urlIndex;
    @SerializedName("abTest")
    public String abTest;
    public String mmsTag;
    public boolean isFromMMSData;

    public int estimatedBandwidth;
    public int maxSelectableBitrate;

    public UrlResult(String url) {
        this(url, UNKNOWN_FORMAT, null);
    }

    public UrlResult(String url, int format, String vid) {
        this.url = url;
        this.format = format;
        this.vid = vid;
    }

    /**
     * The url is the empty string, which TextUtils.isEmpty checks treat the same as a missing URL.
     */
    public static UrlResult getEmptyResult() {
        return new UrlResult("", UNKNOWN_FORMAT, null);
    }

    public int getAbitrate() {
        return abitrate;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getDefn() {
        return defn;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Decimal text of format, e.g. 0 gives "0".
     */
    public String getFormatByString() {
        return String.valueOf(format);
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public void setAbitrate(int abitrate) {
        this.abitrate = abitrate;
    }

    // Joins A/B test tags with ';'
    public void appendABTest(String abTest) {
        // An empty current value is replaced outright, even by null or empty; otherwise an empty
        // argument is ignored. E.g. null then "x" gives "x", and "x" then "" stays "x".
        if (TextUtils.isEmpty(this.abTest)) {
            this.abTest = abTest;
            return;
        }
        if (!TextUtils.isEmpty(abTest)) {
            this.abTest = this.abTest + ";" + abTest;
        }
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setDefn(String defn) {
        this.defn = defn;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The video bitrate accessors read and write the bitrate field.
     */
    public int getVbitrate() {
        return bitrate;
    }

    public void setVbitrate(int vbitrate) {
        this.bitrate = vbitrate;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "UrlResult{" +
                "codecName='" + codecName + '\'' +
                ", url='" + url + '\'' +
                ", format=" + format +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", abitrate=" + abitrate +
                ", fps=" + fps +
                ", defn='" + defn + '\'' +
                ", vid='" + vid + '\'' +
                ", profile='" + profile + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", estimatedBandwidth=" + estimatedBandwidth +
                ", maxSelectableBitrate=" + maxSelectableBitrate +
                ", size=" + size +
                ", updateTime=" + updateTime +
                ", protocol='" + protocol + '\'' +
                ", urlIndex=" + urlIndex +
                ", abTest='" + abTest + '\'' +
                ", mmsTag='" + mmsTag + '\'' +
                ", isFromMMSData=" + isFromMMSData +
                '}';
    }
}
