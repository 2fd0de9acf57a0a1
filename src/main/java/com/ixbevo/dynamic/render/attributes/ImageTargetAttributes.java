/*
 * Attribute holder for an image target: index, duration, image URL, target identifier, material
 * id, x and y position, target point, type and optional JSON extra data.
 */
package com.ixbevo.dynamic.render.attributes;

import text.ReportingHelper;

import org.jetbrains.annotations.NotNull;

public final class ImageTargetAttributes extends BaseAttributes {
    public int index;
    public int duration;
    @NotNull
    public String imageURL;
    @NotNull
    public String targetIdentifier;
    @NotNull
    public String materialId;
    public int x;
    public int y;
    @NotNull
    public String targetPoint;
    @NotNull
    public String type;
    public com.google.gson.JsonObject extraData;

    public ImageTargetAttributes() {
        this(0);
    }

    public ImageTargetAttributes(int unused) {
        super();
        // Numbers start at 0 and strings start empty, which satisfies the NotNull marks.
        this.index = 0;
        this.duration = 0;
        this.imageURL = "";
        this.targetIdentifier = "";
        this.materialId = "";
        this.x = 0;
        this.y = 0;
        this.targetPoint = "";
        this.type = "";
        // extraData alone starts null, so readers must check it before use.
        this.extraData = null;
        ReportingHelper.checkNotNullPairs("", "imageURL", "", "targetIdentifier", "", "materialID", "", "targetPoint", "", "type");
    }
}
