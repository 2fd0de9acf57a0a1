/*
 * Pins a request URL to the replacement entry that succeeded for it. Equality and hash use only
 * the URL, so a set holds at most one pin per URL, and a new pin for the same URL is not added
 * while one is present.
 */
package com.dalveren.sz.loadtask.domainip;

import androidx.annotation.NonNull;

public final class DomainIpPersistence {

    @NonNull
    public final String videoUrl;

    @NonNull
    public final DomainIp domainIp;

    public DomainIpPersistence(@NonNull String videoUrl, @NonNull DomainIp domainIp) {
        this.videoUrl = videoUrl;
        this.domainIp = domainIp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        DomainIpPersistence that = (DomainIpPersistence) obj;

        return this.videoUrl.equals(that.videoUrl);
    }

    @Override
    public int hashCode() {
        return this.videoUrl.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "DomainIpPersistence{" +
                "mVideoUrl='" + videoUrl + '\'' +
                ", mDomainIp=" + domainIp +
                '}';
    }
}
