/*
 * Attribute holder for a banner node: status, image URL, banner type, material id, width and
 * height.
 */
package com.ixbevo.dynamic.render.attributes;

import app.text.bundle.AnalyticsCallbackHelper;

import org.jetbrains.annotations.NotNull;

public final class BannerAttributes extends BaseAttributes {
    public int status;
    @NotNull
    public String imageUrl2;
    @NotNull
    public String bannerType;
    @NotNull
    public String materialId;
    public int width2;
    public int height3;

    public BannerAttributes() {
        this(0);
    }

    /**
     * Every string starts empty rather than null, matching the NotNull marks, and the numbers
     * start at 0.
     */
    public BannerAttributes(int unused) {
        super();
        this.status = 0;
        this.imageUrl2 = "";
        this.bannerType = "";
        this.materialId = "";
        this.width2 = 0;
        this.height3 = 0;
        AnalyticsCallbackHelper.checkAllNotNull("", "imageUrl", "", "bannerType", "", "materialID");
    }
}
