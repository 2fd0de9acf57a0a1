/*
 * Holds frame settings read from JSON; the getters return primitives, using 0.6 for a missing
 * frameRatio and 30 for a missing horizontalMargin.
 */
package com.dalveren.commonbase.apprl.routes.shared;

import com.google.gson.annotations.SerializedName;

public final class PhotoFrameInfo2 {
    @SerializedName("horizontalMargin")
    private Integer horizontalMargin;

    @SerializedName("frameRatio")
    private Float frameRatio;

    public final float getFrameRatio() {
        Float f = this.frameRatio;
        return f != null ? f.floatValue() : 0.6f;
    }

    public final int getHorizontalMargin() {
        Integer num = this.horizontalMargin;
        return num != null ? num.intValue() : 30;
    }
}
