package com.dalveren.app.upload.data;

/**
 * A trimmed video to upload: the source file, the kept part (start and length in whole seconds),
 * and, once compressed, the output file with status 1. Read from and written to JSON under these
 * field names.
 */
public final class UploadVideo {
    public String path;
    public int startTime;
    public int duration;
    public String outPath;
    public int status;

    public static final class Builder {
        private String path;
        private int startTime;
        private int duration;

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder startTime(int startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public UploadVideo build() {
            UploadVideo video = new UploadVideo();
            video.path = path;
            video.startTime = startTime;
            video.duration = duration;
            return video;
        }
    }
}
