package com.dalveren.video.feedvideolibrary.upload.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * One locally stored pre-upload token: the spare ids it still holds, its services and its
 * validity window (tokenStartTime plus expireTime, epoch milliseconds).
 */
@Keep
public class LocalUploadSignatureInfoBean implements Serializable {

    /** Spare ids handed out with a token, one list per kind. */
    @Keep
    public static class AdditionalIds implements Serializable {
        public List<String> imgIds;
        public List<String> vids;
        public List<String> smids;

        public AdditionalIds(List<String> imgIds, List<String> vids, List<String> smids) {
            this.imgIds = imgIds;
            this.vids = vids;
            this.smids = smids;
        }

        @Override
        public String toString() {
            return "AdditionalIds{imgIds=" + imgIds + ", vids=" + vids + ", smids=" + smids + '}';
        }
    }

    @NonNull
    public final AdditionalIds additionalIds;
    @NonNull
    public final List<SignatureBean> services;
    public final long tokenStartTime;
    public final long expireTime;

    public LocalUploadSignatureInfoBean(@NonNull AdditionalIds additionalIds,
                                        @NonNull List<SignatureBean> services,
                                        long tokenStartTime, long expireTime) {
        this.additionalIds = additionalIds;
        this.services = services;
        this.tokenStartTime = tokenStartTime;
        this.expireTime = expireTime;
    }

    /** True while now lies in [tokenStartTime, tokenStartTime + expireTime] and services are known. */
    public boolean isAvailable(long now) {
        return tokenStartTime <= now && now <= tokenStartTime + expireTime && !services.isEmpty();
    }

    /** The spare ids of the given file type: vids for "VIDEO", smids for "AUDIO", else none. */
    public List<String> idsOf(String fileType) {
        if ("VIDEO".equals(fileType)) {
            return additionalIds.vids;
        }
        if ("AUDIO".equals(fileType)) {
            return additionalIds.smids;
        }
        return null;
    }

    @Override
    public String toString() {
        return "LocalUploadSignatureInfoBean{additionalIds=" + additionalIds
                + ", services=" + services
                + ", tokenStartTime=" + tokenStartTime
                + ", expireTime=" + expireTime + '}';
    }
}
