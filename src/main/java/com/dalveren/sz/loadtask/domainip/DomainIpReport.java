/*
 * Records the outcome of one replaced request: the original URL, the entry used, the biz and scene
 * ids, and whether it succeeded. Equality and hash cover only the ids and the URL, so two reports
 * for the same URL and ids compare equal whatever entry was used and whatever the outcome.
 */
package com.dalveren.sz.loadtask.domainip;

import androidx.annotation.NonNull;

import okhttp3.HttpUrl;

public final class DomainIpReport {

    @NonNull
    public final HttpUrl originUrl;
    @NonNull
    public final DomainIp domainIp;
    public final int bizId;
    public final int sceneId;

    /**
     * True only when the reply had a 2xx code; false for non-2xx replies and for exceptions thrown
     * during the replaced request.
     */
    public final boolean successful;

    public DomainIpReport(int bizId, int sceneId, @NonNull HttpUrl originUrl, @NonNull DomainIp domainIp, boolean successful) {
        this.bizId = bizId;
        this.sceneId = sceneId;
        this.originUrl = originUrl;
        this.domainIp = domainIp;
        this.successful = successful;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        DomainIpReport that = (DomainIpReport) obj;

        if (this.bizId != that.bizId) {
            return false;
        }

        if (this.sceneId != that.sceneId) {
            return false;
        }

        return this.originUrl.equals(that.originUrl);
    }

    @Override
    public int hashCode() {
        int result = this.bizId;
        result = 31 * result + (this.sceneId);
        result = 31 * result + (this.originUrl.hashCode());
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "DomainIpReport{" +
                "mBizId=" + bizId +
                ", mSceneId=" + sceneId +
                ", mOriginUrl=" + originUrl +
                ", mIpName=" + domainIp +
                ", mIsSuccessful=" + successful +
                '}';
    }
}
