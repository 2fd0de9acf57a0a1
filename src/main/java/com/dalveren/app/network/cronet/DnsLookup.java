/*
 * Resolves a host name through HttpDNS for Cronet and turns each returned IP string into a
 * DnsEndPoint.
 */
package com.dalveren.app.network.cronet;

import com.dalveren.cronet.config.DnsEndPoint;
import com.dalveren.cronet.service.listener.LookupListener;
import com.dalveren.httpdns.HttpDNS;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class DnsLookup implements LookupListener {
    @Override
    public final ArrayList<DnsEndPoint> lookup(@NotNull String hostName) {
        HttpDNS instance = HttpDNS.getInstance();
        ArrayList<String> iPByDomain = instance.getIPByDomain(hostName);
        Logger2.log("CronetNetwork", "[Success] cronet lookup:  " + hostName + " ==========> " + iPByDomain);
        ArrayList<Function0<Unit>> arrayList = CronetUtils.pendingInitCallbacks;
        ArrayList<DnsEndPoint> dnsIps2 = null;
        // A null or empty lookup returns null rather than an empty list, so callers must treat
        // null as no answer. Two IP strings yield two endpoints in the same order.
        if (!(iPByDomain == null || iPByDomain.size() == 0)) {
            ArrayList<DnsEndPoint> dIps = new ArrayList<>();
            int n = iPByDomain.size();
            for (int i = 0; i < n; ++i) {
                String ip = iPByDomain.get(i);
                // Every endpoint gets 0L as its second argument.
                dIps.add(new DnsEndPoint(ip, 0L));
            }
            dnsIps2 = dIps;
        }
        return dnsIps2;
    }
}
