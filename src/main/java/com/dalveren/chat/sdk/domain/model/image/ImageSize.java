package com.dalveren.chat.sdk.domain.model.image;

public final class ImageSize {
    public static ImageSize DEFAULT;

    static {
        // Public, mutable and shared. Changing its width or height changes it for every user of
        // DEFAULT.
        DEFAULT = new ImageSize(0);
    }

    public int width;
    public int height;

    // Builds the 640x640 default size; the argument is not used.
    public ImageSize(int ignored) {
        width = 640;
        height = 640;
    }

    public ImageSize() {
        throw null;
    }
}
