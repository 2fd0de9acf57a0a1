package com.dalveren.app.react.view.sketchview;

/** A saved sketch: its size in pixels and the file uri it was written to. */
public final class ImageInfo {
    public final int width;
    public final int height;
    public final String uri;

    public ImageInfo(int width, int height, String uri) {
        this.width = width;
        this.height = height;
        this.uri = uri;
    }
}
