package com.dalveren.chat.sdk.stickybanner.model;

import com.dalveren.chat.sdk.ChatSdkDefaults;
import com.dalveren.chat.sdk.ChatSdkHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for all sticky banner data models.
 */
public abstract class StickyBannerModel<T> {

    public final int type;
    public final long time;
    /**
     * Nullable. Subclasses pass null when there is no end time.
     */
    public final Long endTime;
    public final T data;

    /**
     * Every banner holds the shared ChatSdkDefaults.INSTANCE, set in the constructor.
     */
    @NotNull
    public final ChatSdkDefaults sdkInstance;

    /**
     * All fields are final and stored as given, with no checks on type, time or data.
     */
    public StickyBannerModel(int type, long time, Long endTime, T data) {
        this.type = type;
        this.time = time;
        this.endTime = endTime;
        this.data = data;
        ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        this.sdkInstance = ChatSdkDefaults.INSTANCE;
    }

    /**
     * Whether this banner should currently be displayed.
     */
    public abstract boolean isVisible();

    /**
     * Whether this banner has valid content to display.
     */
    public abstract boolean hasContent();
}
