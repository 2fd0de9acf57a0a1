/*
 * Holds one timestamped sample of a page: an area rate plus paired counts of images, text, video
 * and web views, each split into a total and a loaded count. Gson field names come from the
 * SerializedName annotations, while callback is transient and stays out of serialized output.
 * Samples are mutable through setters, and copy() gives an independent snapshot that shares only
 * the callback reference.
 */
package com.dalveren.luban.module.lcp.business.sequence;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import unnamed.StringBuilders;

/*
* 页面时间戳
* */
public final class LcpMoment {
    /**
     * Transient, so Gson neither writes nor reads it; copies keep the same reference rather than a
     * new object.
     */
    public final transient ScreenSequenceState callback;
    @SerializedName("time") private long time;
    /**
     * Serialized as area_rate_internal; no setter exists, so it is fixed once the constructor or
     * copy() sets it.
     */
    @SerializedName("area_rate_internal") private int areaRate;
    /**
     * All eight counts start at 0; only time and areaRate come from the constructor.
     */
    @SerializedName("ivc") private int imageCount;
    @SerializedName("livc") private int loadedImageCount;
    @SerializedName("tvc") private int textCount;
    @SerializedName("ltvc") private int loadedTextCount;
    @SerializedName("vvc") private int videoCount;
    @SerializedName("lvvc") private int loadedVideoCount;
    @SerializedName("wvc") private int webViewCount;
    @SerializedName("lwvc") private int loadedWebViewCount;

    public LcpMoment(int areaRate, long time, ScreenSequenceState callback) {
        this.callback = callback;
        this.time = time;
        this.areaRate = areaRate;
    }

    @NotNull
    public final LcpMoment copy() {
        // areaRate, time and callback go through the constructor, then the eight counts are
        // assigned field by field, so any new count field must be added here too or copies will
        // silently reset it to 0.
        LcpMoment it = new LcpMoment(areaRate, time, callback);
        it.imageCount = this.imageCount;
        it.loadedImageCount = this.loadedImageCount;
        it.textCount = this.textCount;
        it.loadedTextCount = this.loadedTextCount;
        it.videoCount = this.videoCount;
        it.loadedVideoCount = this.loadedVideoCount;
        it.webViewCount = this.webViewCount;
        it.loadedWebViewCount = this.loadedWebViewCount;
        return it;
    }

    @Override
    @NotNull
    public final String toString() {
        // Lists time, area rate and all eight counts in declaration order; the last count and the
        // closing ')' are passed as separate arguments rather than appended.
        return b0.b(StringBuilders.create("LcpMoment(time=").append(time).append(", areaRateInternal=").append(areaRate)
                .append(", ImageCount=").append(imageCount)
                .append(", loadedImageCount=").append(loadedImageCount)
                .append(", TextCount=").append(textCount).append(", loadedTextCount=").append(loadedTextCount)
                .append(", videoCount=").append(videoCount).append(", loadedVideoCount=").append(loadedVideoCount)
                .append(", webViewCount=").append(webViewCount).append(", loadedWebViewCount="), loadedWebViewCount, ')');
    }

    public final int getAreaRate() {
        return areaRate;
    }

    public final int getImageCount() {
        return imageCount;
    }

    public final int getLoadedImageCount() {
        return loadedImageCount;
    }

    public final int getLoadedVideoCount() {
        return loadedVideoCount;
    }

    public final int getLoadedTextCount() {
        return loadedTextCount;
    }

    public final int getVideoCount() {
        return videoCount;
    }

    public final int getTextCount() {
        return textCount;
    }

    public final long getTime() {
        return time;
    }

    public final void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public final void setLoadedImageCount(int loadedImageCount) {
        this.loadedImageCount = loadedImageCount;
    }

    public final void setLoadedVideoCount(int loadedVideoCount) {
        this.loadedVideoCount = loadedVideoCount;
    }

    public final void setLoadedTextCount(int loadedTextCount) {
        this.loadedTextCount = loadedTextCount;
    }

    public final void setLoadedWebViewCount(int loadedWebViewCount) {
        this.loadedWebViewCount = loadedWebViewCount;
    }

    public final void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public final void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setWebViewCount(int webViewCount) {
        this.webViewCount = webViewCount;
    }

}
