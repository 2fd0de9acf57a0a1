/*
 * Sticky banner model whose data is a list of strings and which always reports itself as not
 * visible.
 */
package com.dalveren.chat.sdk.stickybanner.model;

import java.util.Collection;
import java.util.List;

/**
 * Banner model holding a list of strings.
 */
public final class ListBannerModel extends StickyBannerModel<List<? extends String>> {

    @Override
    public final boolean isVisible() {
        this.sdkInstance.getClass();
        return false;
    }

    @Override
    public final boolean hasContent() {
        Collection data = (Collection) this.data;
        // True only for a non-null, non-empty list; the constructor below passes null data, so
        // such instances return false.
        return (data != null) && !data.isEmpty();
    }

    protected ListBannerModel() {
        super(0, 0L, null, null);
    }
}
