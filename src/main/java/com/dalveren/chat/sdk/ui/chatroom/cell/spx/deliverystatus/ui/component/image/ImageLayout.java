package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.component.image;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order fixes the ordinals 0 to 3, so reordering the constants changes ordinal() and
 * values() order.
 */
public enum ImageLayout {
    SINGLE_IMAGE,
    TWO_IMAGES,
    THREE_IMAGES,
    FOUR_PLUS_IMAGES;

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The layout for a number of images: one (or none) is a single image, two and three have their
     * own layouts, and four or more share the four-image layout.
     */
    @NotNull
    public static ImageLayout fromImageCount(int count) {
        if (count <= 1) {
            return SINGLE_IMAGE;
        } else if (count == 2) {
            return TWO_IMAGES;
        } else if (count == 3) {
            return THREE_IMAGES;
        }
        return FOUR_PLUS_IMAGES;
    }

    public static final class Companion {
    }
}
