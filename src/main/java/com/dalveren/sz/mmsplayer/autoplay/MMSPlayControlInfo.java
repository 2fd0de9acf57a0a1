/*
 * Value returned by createPlayControlInfo, holding the page control id, network type and network
 * speed in kilobits under the Gson keys pageControlId, netType and netSpeed. @Keep stops code
 * shrinking from removing or renaming the class, which would break Gson's reflective field
 * mapping.
 */
package com.dalveren.sz.mmsplayer.autoplay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.navigator.JsonModel;

import java.io.Serializable;

@Keep
public class MMSPlayControlInfo extends JsonModel implements Serializable {

    public static final int ERR_CODE_INVALID_FORMAT = 10001;
    public static final String ERR_MSG_INVALID_FORMAT = "invalid format";

    @SerializedName("pageControlId")
    private int mPageControlId;

    @SerializedName("netType")
    private int mNetType;

    @SerializedName("netSpeed")
    private int mNetSpeed;

    public MMSPlayControlInfo(int pageControlId, int netType, int netSpeed) {
        mPageControlId = pageControlId;
        mNetType = netType;
        mNetSpeed = netSpeed;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MMSPlayControlInfo{");
        sb.append("mPageControlId=").append(mPageControlId);
        sb.append(", mNetType=").append(mNetType);
        sb.append(", mNetSpeed=").append(mNetSpeed);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Callers pass this id back to updateVideoList and removePageControl; 0 means no strategy was
     * registered.
     */
    public int getPageControlId() {
        return mPageControlId;
    }
}
