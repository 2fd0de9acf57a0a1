package com.dalveren.mms.mmsgenericuploader.model.vod;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.model.MimeTypeProvider;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Upload certificate for one video or audio file (with its cover image). checkCertificateIsValid
 * changes this object in place: it prunes the service list and replaces service tokens.
 */
@Keep
public class VodCertificate implements Serializable, MimeTypeProvider {

    @SerializedName("vid")
    private String vid;

    @SerializedName("audio_id")
    private String audioId;

    @SerializedName("smid")
    private String smid;

    @SerializedName("img_id")
    private String imgId;

    @SerializedName("expire")
    private long expire;

    @SerializedName("services")
    private List<VodServiceCertificate> serviceCertificate;

    @SerializedName("fingerprint_info")
    private VodFingerprintInfo fingerprintInfo;

    @SerializedName("additional_ids")
    private AdditionalIds additionalIds;

    /**
     * Added to expire in getExpiredTime. It stays 0 until setTokenStartTime is called.
     */
    private long tokenStartTime;

    /**
     * Spare ids the server hands out with the certificate, kept for later uploads.
     */
    @Keep
    public static class AdditionalIds implements Serializable {
        @SerializedName("video_ids")
        private List<String> videoIds;
        @SerializedName("audio_ids")
        private List<String> audioIds;
        @SerializedName("smids")
        private List<String> smids;
        @SerializedName("img_ids")
        private List<String> imageIds;

        public List<String> getAudioIds() {
            return audioIds;
        }

        public List<String> getImageIds() {
            return imageIds;
        }

        public List<String> getSmids() {
            return smids;
        }

        public List<String> getVideoIds() {
            return videoIds;
        }

        @NonNull
        @Override
        public String toString() {
            return "AdditionalIds{" +
                    "videoIds=" + videoIds +
                    ", audioIds=" + audioIds +
                    ", smids=" + smids +
                    ", imageIds=" + imageIds +
                    '}';
        }
    }

    private boolean checkServiceCertificateValidity(String userID) {
        if (this.serviceCertificate == null || this.serviceCertificate.size() == 0) {
            return false;
        }
        Iterator<VodServiceCertificate> iterator = this.serviceCertificate.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().checkCertificateValidity(userID)) {
                iterator.remove();
            }
        }
        for (int i = 0; i < this.serviceCertificate.size(); i++) {
            this.serviceCertificate.get(i).setOriginalIndex(i);
        }
        return this.serviceCertificate.size() > 0;
    }

    /**
     * Expiry first, then the services; an invalid fingerprint is dropped. A certificate needs the
     * id of its file: a vid for video, an audio id for audio.
     */
    public boolean checkCertificateIsValid(String userID, int retryStrategy) {
        if (this.expire <= 0) {
            return false;
        }
        if (!this.checkServiceCertificateValidity(userID)) {
            return false;
        }
        if (this.fingerprintInfo != null && !this.fingerprintInfo.checkFingerprintValidity()) {
            this.fingerprintInfo = null;
        }
        return !TextUtils.isEmpty(this.vid) || !TextUtils.isEmpty(this.audioId);
    }

    @NonNull
    @Override
    public String toString() {
        return "VodCertificate{" +
                "vid='" + vid + '\'' +
                ", audioId='" + audioId + '\'' +
                ", smid='" + smid + '\'' +
                ", imgId='" + imgId + '\'' +
                ", expire=" + expire +
                ", \nserviceCertificate=" + serviceCertificate +
                ", \nfingerprintInfo=" + fingerprintInfo +
                ", \nadditionalIds=" + additionalIds +
                ", tokenStartTime=" + tokenStartTime +
                '}';
    }

    public AdditionalIds getAdditionalIds() {
        return additionalIds;
    }

    public String getAudioId() {
        return audioId;
    }

    public long getExpiredTime() {
        return this.tokenStartTime + this.expire;
    }

    public VodFingerprintInfo getFingerprintInfo() {
        return fingerprintInfo;
    }

    public String getImgId() {
        return imgId;
    }

    /**
     * An audio certificate carries an audio id; any other is a video certificate.
     */
    @Override
    public MediaType2 getMimeType() {
        return TextUtils.isEmpty(this.audioId) ? MediaType2.VIDEO : MediaType2.AUDIO;
    }

    public List<VodServiceCertificate> getServiceCertificate() {
        return serviceCertificate;
    }

    public String getSmid() {
        return smid;
    }

    public String getVid() {
        return vid;
    }

    public void setTokenStartTime(long tokenStartTime) {
        this.tokenStartTime = tokenStartTime;
    }
}
