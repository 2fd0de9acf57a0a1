package com.dalveren.httpdns.dns;

/**
 * Told of the HTTP DNS sync's log points: LogHelper.startDnsSync calls onSyncStart and
 * LogHelper.stopDnsSync calls onSyncStop. HttpDNS.setLogListener installs it.
 */
public interface DnsLogListener {

    void onSyncStart();

    void onSyncStop();
}
