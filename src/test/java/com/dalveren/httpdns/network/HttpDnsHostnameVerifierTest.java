package com.dalveren.httpdns.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.httpdns.DnsManager;
import com.dalveren.httpdns.dns.DnsConfig;
import com.dalveren.httpdns.dns.serverconfig.ServerConfigBase;
import com.dalveren.httpdns.entity.DnsConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsHostnameVerifierTest {

    /** A connection to one of the HTTP DNS server's addresses is verified against the server's host name, and its answer counts. */
    @Test
    public void aServerAddressIsVerifiedAgainstTheServersName() {
        DnsConfig settings = DnsManager.settings;
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        DnsManager.settings = new DnsConfig();
        ServerConfigBase serverConfig = (ServerConfigBase) DnsManager.getServerConfig();
        DnsConfigData config = serverConfig.dnsConfig;
        List<String> asked = new ArrayList<>();
        try {
            DnsManager.settings.enabled = true;
            DnsManager.settings.serverUrl = "httpdns.example.com";
            serverConfig.dnsConfig = new DnsConfigData(new ArrayList<>(Collections.singletonList("10.0.0.1")), 0, null, null, 0, 0, 0L);
            HttpsURLConnection.setDefaultHostnameVerifier((name, session) -> {
                asked.add(name);
                return false;
            });

            assertFalse(new HttpDnsHostnameVerifier().verify("10.0.0.1", Fakes.of(SSLSession.class, (method, args) -> null)));
            assertEquals(Collections.singletonList("httpdns.example.com"), asked);
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
            serverConfig.dnsConfig = config;
            DnsManager.settings = settings;
        }
    }
}
