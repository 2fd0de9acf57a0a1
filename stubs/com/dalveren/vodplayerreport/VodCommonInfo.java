// Stand-in for the VOD player SDK's report info (com.dalveren.vodplayerreport.VodCommonInfo; the SDK
// is not in this tree): the played video's id, URL, definition, frame rate, duration, bitrates,
// codec, format, URL index, trace id and size, built with its Builder.
package com.dalveren.vodplayerreport;

public final class VodCommonInfo {
    public final String vid;
    public final String url;
    public final String defn;
    public final int fps;
    public final int duration;
    public final int vbitrate;
    public final int abitrate;
    public final String codec;
    public final String format;
    public final int urlIndex;
    public final String traceId;
    public final int width;
    public final int height;

    VodCommonInfo(Builder b) {
        vid = b.vid;
        url = b.url;
        defn = b.defn;
        fps = b.fps;
        duration = b.duration;
        vbitrate = b.vbitrate;
        abitrate = b.abitrate;
        codec = b.codec;
        format = b.format;
        urlIndex = b.urlIndex;
        traceId = b.traceId;
        width = b.width;
        height = b.height;
    }

    public static final class Builder {
        String vid;
        String url;
        String defn;
        int fps;
        int duration;
        int vbitrate;
        int abitrate;
        String codec;
        String format;
        int urlIndex;
        String traceId;
        int width;
        int height;

        public Builder setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDefn(String defn) {
            this.defn = defn;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setVbitrate(int vbitrate) {
            this.vbitrate = vbitrate;
            return this;
        }

        public Builder setAbitrate(int abitrate) {
            this.abitrate = abitrate;
            return this;
        }

        public Builder setCodec(String codec) {
            this.codec = codec;
            return this;
        }

        public Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        public Builder setUrl_index(int urlIndex) {
            this.urlIndex = urlIndex;
            return this;
        }

        public Builder setTrace_id(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public VodCommonInfo build() {
            return new VodCommonInfo(this);
        }
    }
}
