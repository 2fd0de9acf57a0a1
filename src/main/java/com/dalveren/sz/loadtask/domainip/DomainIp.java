/*
 * Describes one rule that maps a domain and port to a replacement IP and port, with a selection
 * weight and a running failure counter. Identity covers only the two names and two ports, so two
 * entries that differ only in weight or failedCount are the same entry in a set or map.
 */
package com.dalveren.sz.loadtask.domainip;

import androidx.annotation.NonNull;

public final class DomainIp {

    @NonNull
    public final String domainName;
    /**
     * Set to -1 when the rule names no port; the manager's port filter then matches no request
     * port to it directly.
     */
    public final int domainPort;
    public final int ipPort;
    @NonNull
    public final String ipName;
    /**
     * Mutable and left out of equals and hashCode, so changing it does not move the entry inside a
     * hashed set.
     */
    public int failedCount;
    public final int weight;

    public DomainIp(int domainPort, int ipPort, @NonNull String domainName, int weight, @NonNull String ipName) {
        this.domainName = domainName;
        this.domainPort = domainPort;
        this.ipName = ipName;
        this.ipPort = ipPort;
        this.weight = weight;
        this.failedCount = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        DomainIp that = (DomainIp) obj;

        if (this.domainPort != that.domainPort) {
            return false;
        }

        if (this.ipPort != that.ipPort) {
            return false;
        }

        if (!this.domainName.equals(that.domainName)) {
            return false;
        }

        return this.ipName.equals(that.ipName);
    }

    /**
     * Mixes the same four fields that equals compares, so equal entries always share a hash.
     */
    @Override
    public int hashCode() {
        int result = this.domainName.hashCode();
        result = 31 * result + (this.domainPort);
        result = 31 * result + (this.ipName.hashCode());
        result = 31 * result + (this.ipPort);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "DomainIp{" +
                "mDomainName='" + domainName + '\'' +
                ", mDomainPort=" + domainPort +
                ", mIpName='" + ipName + '\'' +
                ", mIpPort=" + ipPort +
                ", mWeight=" + weight +
                ", mFailedCount=" + failedCount +
                '}';
    }
}
