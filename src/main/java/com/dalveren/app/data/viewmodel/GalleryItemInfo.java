package com.dalveren.app.data.viewmodel;

/**
 * One picture or video of the device gallery: its file path, and for a picture its size and the
 * time it was added, for a video its length in milliseconds.
 */
public class GalleryItemInfo {
    private String path;
    private int width;
    private int height;
    private long date;
    private boolean video;
    private long videoTime;

    public static GalleryItemInfo newGalleryImage(String path, int width, int height, long date) {
        GalleryItemInfo info = new GalleryItemInfo();
        info.path = path;
        info.width = width;
        info.height = height;
        info.date = date;
        return info;
    }

    public static GalleryItemInfo newVideo(String path, long videoTime) {
        GalleryItemInfo info = new GalleryItemInfo();
        info.path = path;
        info.video = true;
        info.videoTime = videoTime;
        return info;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDate() {
        return date;
    }

    public boolean isVideo() {
        return video;
    }

    public long getVideoTime() {
        return videoTime;
    }
}
