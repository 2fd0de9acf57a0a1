/*
 * Holds timing, addressing and size details for one HTTP request and renders them as one
 * comma-separated record in toString. The failed state has no setter of its own and is derived
 * each time setFlags stores a flag word.
 */
package com.dalveren.shpssdk.model;

import android.text.TextUtils;

import com.dalveren.shpssdk.strings.StringDecoder;

public class RequestLog {
    public static final int FLAG_NONE = 0;
    public static final int FLAG_FAILED = 1;
    private String url;
    private long startTime;
    private long endTime;
    private String host;
    private boolean failed;
    private String path;
    private long byteCount;

    public int getFlags() {
        return flags;
    }

    private int flags;
    private String method;

    @Override
    public String toString() {
        // Columns come in a fixed order: start time, url, host, byte count, path, duration,
        // method, result. An empty url, host or path still writes its comma, so the column count
        // stays the same.
        StringBuilder record = new StringBuilder();
        record.append(startTime).append(',');
        if (!TextUtils.isEmpty(url)) {
            // Only URLs that begin with the decoded prefix have the decoded substring replaced;
            // every other URL is written unchanged.
            record.append(url.startsWith(StringDecoder.decode("151A1858", "vuuvuuuvv")) ? url.replace(StringDecoder.decode("15191A59", "vvwwwuuww"), StringDecoder.decode("5A","wwuuuwuuv")) : url);
        }
        record.append(',');
        if (!TextUtils.isEmpty(host)) {
            record.append(host.replaceAll(StringDecoder.decode("5A", "vvuwvvvwu"), ""));
        }
        record.append(',');
        record.append(byteCount).append(',');
        if (!TextUtils.isEmpty(path)) {
            record.append(path.replaceAll(StringDecoder.decode("5A", "vuwuwvwuu"), ""));
        }
        // Duration is endTime minus startTime, so 1000 and 1250 give 250. A null method prints as
        // "null", and the last column is 0 for a failed request and 1 otherwise.
        record.append(',').append(endTime - startTime).append(',')
                .append(method).append(',').append(failed ? 0 : 1);
        return record.toString();
    }

    public void setFlags(int flags) {
        this.flags = flags;
        // Only bit 0 counts: setFlags(3) gives 3 & 1 = 1, so failed is true, while setFlags(2)
        // gives 0, so failed is false.
        failed = (flags & FLAG_FAILED) == FLAG_FAILED;
    }

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }


    public void setHost(String host) {
        this.host = host;
    }


    public long getEndTime() {
        return endTime;
    }


    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean shouldRetry() {
        // True only for a request that did not fail and whose start time, written in decimal, ends
        // with the decoded suffix.
        return !failed && Long.toString(startTime).endsWith(StringDecoder.decode("474546", "wuvwvwuvw"));
    }

    public void setPath(String path) {
        this.path = path;
    }


    public boolean isFailed() {
        return failed;
    }


    public long getByteCount() {
        return byteCount;
    }


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getUrl() {
        return url;
    }
}
