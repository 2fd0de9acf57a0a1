/*
 * Chooses how a domain is reached: by IP through HttpDNS when a lookup returns addresses,
 * otherwise by plain domain name.
 */
package com.dalveren.app.application;

import androidx.annotation.NonNull;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.network.util.HttpDnsHelper;
import com.dalveren.arch.network.factory.ConfigProvider;
import com.dalveren.arch.network.factory.ConnectAddress;
import com.dalveren.httpdns.HttpDNS;

import java.util.ArrayList;

public final class TcpDnsResolver implements ConfigProvider {

  @Override
  public final void register(@NonNull String domainName, @NonNull ConnectAddress connectAddress) {
    // Only UseIp registrations disable the host in HttpDNS; any other ConnectAddress kind is
    // ignored.
    if (connectAddress instanceof ConnectAddress.UseIp) {
      HttpDNS.getInstance().disableHost(domainName);
    }
  }

  @NonNull
  @Override
  public final ConnectAddress get(@NonNull String domainName) {
    ArrayList ips = HttpDnsHelper.resolve(domainName);
    // A null list and an empty list both count as no result, so either leads to the UseDomainName
    // fallback.
    boolean isTcpDnsAvailable = ips != null && !ips.isEmpty();
    AppLogger.log("[TcpDns] isTcpDnsAvailable: " + isTcpDnsAvailable);
    if (isTcpDnsAvailable) {
      return new ConnectAddress.UseIp(new androidx.biometric.HttpDnsSocketConnector(5), domainName);
    }
    return new ConnectAddress.UseDomainName(domainName);
  }
}
