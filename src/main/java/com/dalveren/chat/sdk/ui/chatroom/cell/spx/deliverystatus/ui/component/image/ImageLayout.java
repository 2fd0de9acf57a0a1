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

    public static final class Companion {
    }
}
