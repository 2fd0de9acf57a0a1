/*
 * Verifies TLS host names for connections that the HTTP DNS client opens by raw server address.
 * When HTTP DNS is enabled, d.m(host) returns true and the host appears in the server config's IP
 * list, the certificate is checked against settings.serverUrl instead of the address. Every other
 * case goes unchanged to the platform's default verifier.
 */
package com.dalveren.httpdns.network;

import android.text.TextUtils;

import androidx.appcompat.d;

import com.dalveren.httpdns.DnsManager;
import com.dalveren.httpdns.entity.DnsConfigData;

import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpDnsHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession session) {
        boolean contain = false;
        if (DnsManager.settings.enabled) {
            if (d.m(host)) {
                DnsConfigData data = DnsManager.getServerConfig().getConfig();
                if (data != null) {
                    ArrayList<String> ips = data.getServerIPs();
                    if (ips != null) {
                        int len = ips.size();
                        // A linear scan with TextUtils.equals that stops at the first match; a
                        // null config or a null IP list leaves contain false.
                        for (int i = 0; i < len; i++) {
                            String ip = ips.get(i);
                            if (TextUtils.equals(ip, host)) {
                                contain = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // A request to one of the HTTP DNS server's addresses names the server in its Host header
        // (settings.serverUrl): the certificate is checked against that name.
        if (contain) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(DnsManager.settings.serverUrl, session);
        }
        // default implement
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
