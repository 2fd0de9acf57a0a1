package com.dalveren.httpdns.dns;

import text.ReportingHelper;

import androidx.fragment.app.m;

import com.dalveren.httpdns.listener.DnsListener;
import com.dalveren.httpdns.storage.KeyValueStorage;

import java.util.List;

public final class DnsConfig {
  /**
   * This has no default here; HttpDNS.init loads it from stored prefs.
   */
  public boolean enabled;
  public boolean testMode = false;
  public long lastUpdate = 0L;
  public DnsListener apmListener;
  public ReportingHelper serverConfig;
  public KeyValueStorage storage;
  public final List<Integer> statusCodes = m.e();
  public final List<String> domains = m.e();
  public String serverUrl;
  public String sessionKey;
  /** Sent as the X-Device-Fingerprint header of the HTTP DNS requests; while null the header is left out. */
  public String deviceFingerprint;
  /**
   * HttpDNS.init overwrites this, and its two-argument form passes this same value.
   */
  public String appName = "shopee";
  public boolean debug = false;
  /** Whether the shopee resolver checks entry expiry when it resolves. */
  public boolean checkExpiresOnDns = false;
  /** Told when a resolved host's first IP or the server's IP version changes. */
  public DnsListener onIpChangedListener;
  /** Told when a server config has been parsed and installed. */
  public DnsListener onServerConfigLoadListener;
}
