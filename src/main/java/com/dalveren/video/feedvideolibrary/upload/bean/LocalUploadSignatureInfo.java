package com.dalveren.video.feedvideolibrary.upload.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stored list of pre-upload tokens of one biz type (kept as JSON in secure preferences).
 */
@Keep
public class LocalUploadSignatureInfo implements Serializable {

    private List<LocalUploadSignatureInfoBean> infos = new ArrayList<>();

    public void addUploadSignatureInfo(LocalUploadSignatureInfoBean bean) {
        if (bean == null) {
            return;
        }
        if (infos == null) {
            infos = new ArrayList<>();
        }
        infos.add(bean);
    }

    /**
     * Drops expired tokens, then takes out and returns up to {@code count} tokens still valid that
     * hold an image id and an id of {@code fileType}. Taken tokens leave the list: each is used once.
     */
    public List<LocalUploadSignatureInfoBean> findAvailableSignatureInfo(String fileType, int count) {
        List<LocalUploadSignatureInfoBean> found = new ArrayList<>();
        if (infos == null) {
            return found;
        }
        long now = System.currentTimeMillis();
        Iterator<LocalUploadSignatureInfoBean> it = infos.iterator();
        while (it.hasNext()) {
            LocalUploadSignatureInfoBean bean = it.next();
            if (bean == null || !bean.isAvailable(now)) {
                it.remove();
                continue;
            }
            if (found.size() < count && hasId(bean.additionalIds.imgIds) && hasId(bean.idsOf(fileType))) {
                found.add(bean);
                it.remove();
            }
        }
        return found;
    }

    private static boolean hasId(List<String> ids) {
        if (ids == null) {
            return false;
        }
        for (String id : ids) {
            if (!TextUtils.isEmpty(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "LocalUploadSignatureInfo{infos=" + infos + '}';
    }
}
