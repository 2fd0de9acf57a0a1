/*
 * Describes one fingerprint entry of an image reply: an md5 string, a size, an image id and a
 * numeric hit status that getHitStatus maps to a FingerprintHit. ImageCertificate calls
 * checkFingerprintValidity on each entry and counts the normal hits.
 */
package com.dalveren.mms.mmsgenericuploader.model.image;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.FingerprintHit;

import java.io.Serializable;

@Keep
public class ImageFingerprintInfo implements Serializable {

    @SerializedName("md5")
    private String md5;
    @SerializedName("fsize")
    private long fileSize;
    @SerializedName("img_id")
    private String imgId;
    @SerializedName("hit_status")
    private int hitStatus;

    public boolean checkFingerprintValidity() {
        // The md5 is required in every case; an image id is required only when the entry reports a
        // hit of either kind.
        if (TextUtils.isEmpty(this.md5)) {
            return false;
        }
        if (this.getHitStatus() != FingerprintHit.NO_HIT) {
            // A hit with no image id fails, and that one failure makes ImageCertificate discard
            // the whole fingerprint list.
            return !TextUtils.isEmpty(this.imgId);
        }
        return true;
    }

    public FingerprintHit getHitStatus() {
        // 1 maps to a normal hit and 2 to a black hit. 0, negative numbers and any other value
        // count as no hit, so an unrecognized status never demands an image id.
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
        return "ImageFingerprintInfo{" +
                "md5='" + md5 + '\'' +
                ", totalFileSize=" + fileSize +
                ", imgId='" + imgId + '\'' +
                ", hitStatus=" + hitStatus +
                '}';
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getImgId() {
        return imgId;
    }

    public String getMd5() {
        return md5;
    }
}
