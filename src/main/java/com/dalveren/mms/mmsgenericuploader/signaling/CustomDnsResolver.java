/*
 * Resolves host names for OkHttp so that the single host named in a configured URL maps to a fixed
 * address, while every other host is handed to the wrapped resolver. The pair's first value is the
 * URL whose host is matched and its second is the address string returned for it; the client only
 * supplies the logger used when the override fires.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.util.Pair;

import app.text.SpanTextFormatter;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public final class CustomDnsResolver implements Dns {
    public final Pair domainPair;
    public final ReportUploadClient client;
    public final Dns defaultDns;

    public CustomDnsResolver(ReportUploadClient client, Pair domainPair, Dns defaultDns) {
        super();
        this.client = client;
        this.domainPair = domainPair;
        this.defaultDns = defaultDns;
    }

    /**
     * Customize dns resolver for the configured IP
     *
     * @param originHost; request host
     * @return List<InetAddress>; dns lookup result
     */
    @Override
    public List lookup(String originHost) throws UnknownHostException {
        String domainHost = (String) domainPair.first;
        String urlHost = null;
        try {
            int hostStart = domainHost.indexOf("://") + 3;
            int hostEnd = domainHost.indexOf("/", hostStart);
            urlHost = hostEnd < 0 ? domainHost.substring(hostStart) : domainHost.substring(hostStart, hostEnd);
        } catch (Throwable e) {
            // urlHost stays null when the url has no host part
        }
        List result;
        // When no host was extracted, urlHost is null and every lookup goes to the default
        // resolver.
        if (originHost.equals(urlHost)) {
            UploadLogger.log("info",
                    "MMSGU_ReportUpload",
                    "ReportUploadClient",
                    "sendRequest",
                    "自定义dns解析："
                            + originHost
                            + " -> "
                            + (String) domainPair.second,
                    SpanTextFormatter.currentThreadName(client.logger2));
            result = Collections.singletonList(InetAddress.getByName((String) domainPair.second));
        } else {
            result = defaultDns.lookup(originHost);
        }
        return result;
    }
}
