package com.dalveren.video.feedvideolibrary.upload.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Pre-upload answer for one video or audio file: its ids, the upload services to try in order and
 * the token's validity (tokenStartTime plus expire, epoch milliseconds).
 */
@Keep
public class UploadSignatureInfo implements Serializable {

    private String vid;
    private String smid;
    private long mid;

    @SerializedName("img_id")
    private String imgId;

    private List<SignatureBean> services;

    private long expire;

    private long tokenStartTime;

    /** Spare ids the server hands out with the token; kept locally by generateLocalEntity. */
    @SerializedName("additional_img_ids")
    private String[] additionalImgIds;

    @SerializedName("additional_vids")
    private String[] additionalVids;

    @SerializedName("additional_smids")
    private String[] additionalSmids;

    public UploadSignatureInfo(String vid, String smid, String imgId, List<SignatureBean> services,
                               long expire, long tokenStartTime) {
        this.vid = vid;
        this.smid = smid;
        this.imgId = imgId;
        this.services = services;
        this.expire = expire;
        this.tokenStartTime = tokenStartTime;
    }

    /**
     * The spare ids with this token's services and validity, or null without spare image ids or
     * services.
     */
    public LocalUploadSignatureInfoBean generateLocalEntity() {
        if (additionalImgIds == null || additionalImgIds.length == 0 || services == null || services.isEmpty()) {
            return null;
        }
        LocalUploadSignatureInfoBean.AdditionalIds ids = new LocalUploadSignatureInfoBean.AdditionalIds(
                Arrays.asList(additionalImgIds),
                additionalVids != null ? Arrays.asList(additionalVids) : null,
                additionalSmids != null ? Arrays.asList(additionalSmids) : null);
        return new LocalUploadSignatureInfoBean(ids, services, tokenStartTime, expire);
    }

    public String getVid() {
        return vid;
    }

    public String getSmid() {
        return smid;
    }

    public long getMid() {
        return mid;
    }

    public String getImgId() {
        return imgId;
    }

    public List<SignatureBean> getServices() {
        return services;
    }

    public long getExpire() {
        return expire;
    }

    public long getTokenStartTime() {
        return tokenStartTime;
    }

    public void setTokenStartTime(long tokenStartTime) {
        this.tokenStartTime = tokenStartTime;
    }

    @Override
    public String toString() {
        return "UploadSignatureInfo{vid='" + vid + '\''
                + ", smid='" + smid + '\''
                + ", mid=" + mid
                + ", imgId='" + imgId + '\''
                + ", services=" + services
                + ", expire=" + expire
                + ", tokenStartTime=" + tokenStartTime + '}';
    }
}
