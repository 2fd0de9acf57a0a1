/*
 * Exposes the Vietnam test environment's fixed values through EnvironmentConfig: id and type
 * numbers, a display label, base URLs, a Base64 public key, a key table, hosts to intercept and a
 * null pin setting. No field or call order is involved; each getter returns a literal, a static
 * table, a new object or null.
 */
package com.ixbevo.network.gateway.environment.config.vn;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class TestVietnamConfig implements EnvironmentConfig {

  @Override
  public final int getEnvironmentId() {
    // Every non-live config here returns this id; Test is told apart by its type of 1.
    return 1001;
  }

  @Override
  @NotNull
  public final String getPublicKey() {
    // The other non-live Vietnam configs repeat this same string, so changing one leaves the
    // others as they are.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu6jRrJhPEl+lV/nDd//QQiZJvucA/jeAIHI3nFx6bEl+XR3nwXKYietROIidXftNtwkR5ewnuUjJziiK/xaTv9FCAsnm3y56W4znd/E0UJmkuYsHUrOEDuw/eIzusFij2ZxSl2c+SMbbiXdJOWFHoJduayBafIgmrs1YWqSlNokBG6xkRorMiv1Bs+sgGk8nQlbJZTFwDsUmghplwo5CoflyFlXn2aacH2pp7CkGdqxxmfzBTuWAlqqn87M9l2Pd2N+klb7XaXuyCTm9TFGdvWOaJu3yYseCjhmGdKne+gOi2khgF2SpuWhp0uuCSpf2lxYHtK8pnGhSAZ0CjBKfqQIDAQAB";
  }

  @Override
  @NotNull
  public final TreeMap<Integer, String> getCodeMap() {
    // Returns the shared static table itself, so changes made through it would also reach Dev,
    // Staging and Live Staging.
    return RsaPublicKeyTable.rsa2048PublicKeys;
  }

  @Override
  @NotNull
  public final String getApiUrl() {
    return "https://api.test.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getWebUrl() {
    return "https://api.gw.test.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getUserApiUrl() {
    // This is the test user API host, which DevVietnamConfig also returns.
    return "https://userapi.gw.test.betawallet-vn.example";
  }

  @Override
  public final int getType() {
    return 1;
  }

  @Override
  @NotNull
  public final String getDisplayName() {
    return "Test";
  }

  @Override
  @NotNull
  public final InterceptHostConfig getHostConfig() {
    // Besides its own test hosts, the list includes uat, staging and unlabelled hosts; a new
    // InterceptHostConfig wraps it on each call.
    return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.alphawallet-vn.example", "file.gw.test.alphawallet-vn.example", "wsa.spm.test.wallet.alphawallet-vn.example", "api.gw.uat.alphawallet-vn.example", "file.gw.uat.alphawallet-vn.example", "wsa.spm.uat.wallet.alphawallet-vn.example", "api.gw.staging.alphawallet-vn.example", "file.gw.staging.alphawallet-vn.example", "wsa.spm.staging.wallet.alphawallet-vn.example", "gw0.wsa.pps.test.betawallet-vn.example", "gw0.wsa.pps.uat.betawallet-vn.example", "gw0.wsa.pps.staging.betawallet-vn.example", "gw1.wsa.pps.test.betawallet-vn.example", "gw1.wsa.pps.uat.betawallet-vn.example", "gw1.wsa.pps.staging.betawallet-vn.example", "userapi.gw.test.betawallet-vn.example", "userapi.gw.uat.betawallet-vn.example", "userapi.gw.staging.betawallet-vn.example", "userapi.gw.betawallet-vn.example", "gw0.api.gw.test.alphawallet-vn.example", "gw0.api.gw.uat.alphawallet-vn.example", "gw0.api.gw.staging.alphawallet-vn.example", "gw0.api.gw.alphawallet-vn.example", "gw1.api.gw.test.alphawallet-vn.example", "gw1.api.gw.uat.alphawallet-vn.example", "gw1.api.gw.staging.alphawallet-vn.example", "gw1.api.gw.alphawallet-vn.example"}));
  }

  @Override
  public final ServerCertConfig getPinConfig() {
    // Callers must handle this null result; only the live config supplies pins.
    return null;
  }
}
