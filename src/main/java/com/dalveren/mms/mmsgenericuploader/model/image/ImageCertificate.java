/*
 * Parses the image upload credentials from a server reply and checks them before use.
 * checkCertificateIsValid drives the validation: it rejects a non-positive expire, keeps only the
 * service certificates that pass their own check, drops empty additional ids, numbers the
 * surviving services, and then weighs fingerprint hits against the number of image ids. These
 * checks change the lists in place, so after validation the getters return the filtered data.
 * getExpiredTime adds the expire span to the start time stored through setTokenStartTime.
 */
package com.dalveren.mms.mmsgenericuploader.model.image;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHit;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.model.MimeTypeProvider;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

@Keep
public class ImageCertificate implements Serializable, MimeTypeProvider {

    @SerializedName("img_ids")
    private List<String> imgIds;

    @SerializedName("expire")
    private long expire;

    @SerializedName("services")
    private List<ImageServiceCertificate> serviceCertificates;

    @SerializedName("fingerprint_infos")
    private List<ImageFingerprintInfo> fingerprintInfos;

    @SerializedName("additional_img_ids")
    private List<String> additionalImgIds;

    /**
     * Defaults to 0, in which case getExpiredTime returns expire alone.
     */
    private long tokenStartTime;

    private void checkAdditionalImgIdValidity() {
        if (this.additionalImgIds != null) {
            Iterator<String> iterator = this.additionalImgIds.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next())) {
                    iterator.remove();
                }
            }
            // A list that the loop empties, or that arrives empty, becomes null, so callers see
            // null rather than an empty list.
            if (this.additionalImgIds.size() <= 0) {
                this.additionalImgIds = null;
            }
        }
    }

    // Each normal fingerprint hit lowers the number of image ids still required;
    // any invalid fingerprint entry discards the whole fingerprint list.
    private boolean checkFingerprintValidity(int retryStrategy) {
        if (this.fingerprintInfos != null && this.fingerprintInfos.size() > 0) {
            for (ImageFingerprintInfo fingerprintInfo : this.fingerprintInfos) {
                // Decrements already made for earlier hits remain. For example, retryStrategy 3
                // with the entries [normal hit, invalid] ends at 2, and the whole list becomes
                // null.
                if ((fingerprintInfo == null) || (!fingerprintInfo.checkFingerprintValidity())) {
                    this.fingerprintInfos = null;
                    break;
                } else if (fingerprintInfo.getHitStatus() == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                    retryStrategy--;
                }
            }
        }
        // Runs even when the fingerprint list was dropped, using whatever count is left after the
        // decrements.
        return this.checkImgIdValidity(retryStrategy);
    }

    private boolean checkImgIdValidity(int retryStrategy) {
        // A missing list fails even when the required count is zero or below.
        if (this.imgIds == null) {
            return false;
        }
        Iterator<String> iterator = this.imgIds.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove();
            }
        }
        // For example, retryStrategy 3 with two normal fingerprint hits needs at least one
        // non-empty image id; with no hits it needs three. A count pushed to zero or below passes
        // with an empty list.
        return this.imgIds.size() >= retryStrategy;
    }

    private boolean checkServiceCertificateValidity(String userID) {
        if (this.serviceCertificates == null || this.serviceCertificates.size() == 0) {
            return false;
        }
        Iterator<ImageServiceCertificate> iterator = this.serviceCertificates.iterator();
        while (iterator.hasNext()) {
            // Each service checks itself against userID and may rewrite its own token and access
            // key; entries that fail are removed from the list.
            if (!iterator.next().checkCertificateValidity(userID)) {
                iterator.remove();
            }
        }
        return this.serviceCertificates.size() > 0;
    }

    private void setIndexForServiceCertificate() {
        // Runs after the filtering, so each index is a position in the surviving list, not in the
        // list as received.
        for (int i = 0; i < serviceCertificates.size(); i++) {
            this.serviceCertificates.get(i).setOriginalIndex(i);
        }
    }

    public boolean checkCertificateIsValid(String userID, int retryStrategy) {
        // A zero or negative expire rejects the certificate before any list is touched.
        if (this.expire <= 0) {
            return false;
        }
        if (!this.checkServiceCertificateValidity(userID)) {
            return false;
        }
        // Steps run in this order: services are filtered before they are indexed, and the
        // fingerprint step comes last because its result is the final answer.
        this.checkAdditionalImgIdValidity();
        this.setIndexForServiceCertificate();
        return this.checkFingerprintValidity(retryStrategy);
    }

    @NonNull
    @Override
    public String toString() {
        return "ImageCertificate{" +
                "imgIds=" + imgIds +
                ", expire=" + expire +
                ", \nserviceCertificates=" + serviceCertificates +
                ", \nfingerprintInfos=" + fingerprintInfos +
                ", \nadditionalImgIds=" + additionalImgIds +
                ", tokenStartTime=" + tokenStartTime +
                '}';
    }

    public List<String> getAdditionalImgIds() {
        return additionalImgIds;
    }

    public long getExpiredTime() {
        // For example, a start time of 1000 and an expire of 600 give 1600; both values must use
        // the same unit.
        return this.tokenStartTime + this.expire;
    }

    public List<ImageFingerprintInfo> getFingerprintInfos() {
        return fingerprintInfos;
    }

    public List<String> getImgIds() {
        return imgIds;
    }

    @Override
    public MediaType2 getMimeType() {
        return MediaType2.IMAGE;
    }

    public List<ImageServiceCertificate> getServiceCertificates() {
        return serviceCertificates;
    }

    public void setTokenStartTime(long tokenStartTime) {
        this.tokenStartTime = tokenStartTime;
    }
}
