/*
 * Appends an upload signature's local form to a JSON list kept in secure shared preferences, with
 * one list per media type. The stored JSON is read and parsed into a list bean, or replaced by a
 * fresh bean; the new entry is added and the result is written back under the same key. The method
 * is synchronized on the class, so two saves cannot interleave their read-modify-write. Every
 * failure is swallowed, which leaves the stored list unchanged.
 */
package com.dalveren.video.feedvideolibrary.upload.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalveren.mms.mmsgenericuploader.util.SecureSharedPreferences;
import com.dalveren.sz.picuploadsdk.PicUploadSdk;
import com.dalveren.video.feedvideolibrary.upload.bean.LocalUploadSignatureInfo;
import com.dalveren.video.feedvideolibrary.upload.bean.LocalUploadSignatureInfoBean;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;

public final class UploadSignatureStore {

    public static synchronized void saveSignatureInfo(@NonNull UploadSignatureInfo info,
                                                      int mediaType) {
        try {
            Gson gson = new Gson();
            LocalUploadSignatureInfoBean localEntity = info.generateLocalEntity();
            if (localEntity != null) {
                LocalUploadSignatureInfo localBean = null;
                // The key ends with the media type, so media type 2 reads and writes its own list,
                // separate from the list for type 1.
                final String KEY_MMS_UPLOAD_SIGNATURE_INFO_LIST = "key_mms_upload_signature_info_list_video_"
                        + mediaType;
                String spStr;
                try {
                    if (PicUploadSdk.appContext != null) {
                        spStr = new SecureSharedPreferences(PicUploadSdk.appContext,
                                "name_sp_mms_upload_local_store").getValue(KEY_MMS_UPLOAD_SIGNATURE_INFO_LIST);
                    } else {
                        spStr = null;
                    }
                } catch (Exception e) {
                    spStr = null;
                }
                // An empty or missing value, an absent context or a read error all start a new
                // list instead of failing.
                if (!TextUtils.isEmpty(spStr)) {
                    localBean = gson.fromJson(spStr, LocalUploadSignatureInfo.class);
                }
                if (localBean == null) {
                    localBean = new LocalUploadSignatureInfo();
                }
                //saveLocalUploadSignatureInfo
                localBean.addUploadSignatureInfo(localEntity);

                String spValue = gson.toJson(localBean);
                String KEY = "key_mms_upload_signature_info_list_video_" + mediaType;
                if (spValue != null && PicUploadSdk.appContext != null) {
                    try {
                        new SecureSharedPreferences(PicUploadSdk.appContext,
                                "name_sp_mms_upload_local_store").putValue(KEY, spValue);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Throwable throwable) {
            //ignore
            throwable.toString();
        }
    }
}
