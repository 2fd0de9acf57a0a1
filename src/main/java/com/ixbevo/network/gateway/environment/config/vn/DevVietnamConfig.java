/*
 * Provides the constant settings of a Vietnam dev environment as an EnvironmentConfig: numbers, a
 * label, base URLs, an encoded public key, a key table, an intercept host list and an absent pin
 * setting. Nothing is cached or mutable here; each call returns the same literal or builds a fresh
 * object, so no call order is required.
 */
package com.ixbevo.network.gateway.environment.config.vn;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class DevVietnamConfig implements EnvironmentConfig {

  @Override
  public final int getEnvironmentId() {
    // The other non-live configs return the same id; the type value is what sets Dev apart.
    return 1001;
  }

  @Override
  @NotNull
  public final String getPublicKey() {
    // The Test, Staging and Live Staging Vietnam configs each repeat this Base64 key string, so
    // replacing it here leaves the others unchanged.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu6jRrJhPEl+lV/nDd//QQiZJvucA/jeAIHI3nFx6bEl+XR3nwXKYietROIidXftNtwkR5ewnuUjJziiK/xaTv9FCAsnm3y56W4znd/E0UJmkuYsHUrOEDuw/eIzusFij2ZxSl2c+SMbbiXdJOWFHoJduayBafIgmrs1YWqSlNokBG6xkRorMiv1Bs+sgGk8nQlbJZTFwDsUmghplwo5CoflyFlXn2aacH2pp7CkGdqxxmfzBTuWAlqqn87M9l2Pd2N+klb7XaXuyCTm9TFGdvWOaJu3yYseCjhmGdKne+gOi2khgF2SpuWhp0uuCSpf2lxYHtK8pnGhSAZ0CjBKfqQIDAQAB";
  }

  @Override
  @NotNull
  public final TreeMap<Integer, String> getCodeMap() {
    // This static table is shared with the other non-live Vietnam configs, and the same instance,
    // not a copy, reaches every caller.
    return RsaPublicKeyTable.rsa2048PublicKeys;
  }

  @Override
  @NotNull
  public final String getApiUrl() {
    return "https://api-dev.test.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getWebUrl() {
    return "https://api.gw-dev.test.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getUserApiUrl() {
    // The API and web URLs are dev-specific, but this one points at the shared test user API host,
    // the same one TestVietnamConfig uses.
    return "https://userapi.gw.test.betawallet-vn.example";
  }

  @Override
  public final int getType() {
    return 2;
  }

  @Override
  @NotNull
  public final String getDisplayName() {
    return "Dev";
  }

  @Override
  @NotNull
  public final InterceptHostConfig getHostConfig() {
    return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.alphawallet-vn.example", "file.gw.test.alphawallet-vn.example", "wsa.spm.test.wallet.alphawallet-vn.example", "api.gw.uat.alphawallet-vn.example", "file.gw.uat.alphawallet-vn.example", "wsa.spm.uat.wallet.alphawallet-vn.example", "api.gw.staging.alphawallet-vn.example", "file.gw.staging.alphawallet-vn.example", "wsa.spm.staging.wallet.alphawallet-vn.example", "gw0.wsa.pps.test.betawallet-vn.example", "gw0.wsa.pps.uat.betawallet-vn.example", "gw0.wsa.pps.staging.betawallet-vn.example", "gw1.wsa.pps.test.betawallet-vn.example", "gw1.wsa.pps.uat.betawallet-vn.example", "gw1.wsa.pps.staging.betawallet-vn.example", "userapi.gw.test.betawallet-vn.example", "userapi.gw.uat.betawallet-vn.example", "userapi.gw.staging.betawallet-vn.example", "userapi.gw.betawallet-vn.example", "gw0.api.gw.test.alphawallet-vn.example", "gw0.api.gw.uat.alphawallet-vn.example", "gw0.api.gw.staging.alphawallet-vn.example", "gw0.api.gw.alphawallet-vn.example", "gw1.api.gw.test.alphawallet-vn.example", "gw1.api.gw.uat.alphawallet-vn.example", "gw1.api.gw.staging.alphawallet-vn.example", "gw1.api.gw.alphawallet-vn.example"}));
  }

  @Override
  public final ServerCertConfig getPinConfig() {
    // Returns null, so anything reading the pin setting must cope with its absence for this
    // environment.
    return null;
  }
}
