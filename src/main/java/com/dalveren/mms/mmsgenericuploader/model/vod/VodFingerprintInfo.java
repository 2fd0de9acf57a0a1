package com.dalveren.mms.mmsgenericuploader.model.vod;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHit;

import java.io.Serializable;

/**
 * Fingerprint of a video or audio file from a pre-upload certificate. A normal hit carries the
 * ids and URLs of the file already on the server.
 */
@Keep
public class VodFingerprintInfo implements Serializable {

    @SerializedName("md5")
    private String md5;
    @SerializedName("fsize")
    private long fsize;
    @SerializedName("vid")
    private String vid;
    @SerializedName("audio_id")
    private String audioId;
    @SerializedName("smid")
    private String smid;
    @SerializedName("media_url")
    private String mediaUrl;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("hit_status")
    private int hitStatus;

    /**
     * md5 is always required. A normal or black hit also needs the id of the file it hit.
     */
    public boolean checkFingerprintValidity() {
        if (TextUtils.isEmpty(this.md5)) {
            return false;
        }
        if (this.getHitStatus() != FingerprintHit.NO_HIT) {
            return !TextUtils.isEmpty(this.vid) || !TextUtils.isEmpty(this.audioId);
        }
        return true;
    }

    public FingerprintHit getHitStatus() {
        switch (this.hitStatus) {
            case 1:
                return FingerprintHit.NORMAL_FINGERPRINT_HIT;
            case 2:
                return FingerprintHit.BLACK_FINGERPRINT_HIT;
            default:
                return FingerprintHit.NO_HIT;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "VodFingerprintInfo{" +
                "md5='" + md5 + '\'' +
                ", fsize=" + fsize +
                ", vid='" + vid + '\'' +
                ", audioId='" + audioId + '\'' +
                ", smid='" + smid + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", hitStatus=" + hitStatus +
                '}';
    }

    public String getAudioId() {
        return audioId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getFsize() {
        return fsize;
    }

    public String getMd5() {
        return md5;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getSmid() {
        return smid;
    }

    public String getVid() {
        return vid;
    }
}
