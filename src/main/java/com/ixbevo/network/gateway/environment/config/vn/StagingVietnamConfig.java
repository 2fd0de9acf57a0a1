/*
 * Gives callers of EnvironmentConfig the constants of a Vietnam staging environment:
 * identification numbers, a label, three base URLs, an encoded public key, a key table, hosts to
 * intercept and an absent pin setting. The getters depend on no fields or call order, and
 * getHostConfig creates a new object each time.
 */
package com.ixbevo.network.gateway.environment.config.vn;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class StagingVietnamConfig implements EnvironmentConfig {

  @Override
  public final int getEnvironmentId() {
    // Dev, Test, Live Staging and the Thailand UAT config share this id; only getType, here 6,
    // differs.
    return 1001;
  }

  @Override
  @NotNull
  public final String getPublicKey() {
    // The Dev, Test and Live Staging Vietnam configs repeat this key literal, so editing it here
    // changes only this environment.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu6jRrJhPEl+lV/nDd//QQiZJvucA/jeAIHI3nFx6bEl+XR3nwXKYietROIidXftNtwkR5ewnuUjJziiK/xaTv9FCAsnm3y56W4znd/E0UJmkuYsHUrOEDuw/eIzusFij2ZxSl2c+SMbbiXdJOWFHoJduayBafIgmrs1YWqSlNokBG6xkRorMiv1Bs+sgGk8nQlbJZTFwDsUmghplwo5CoflyFlXn2aacH2pp7CkGdqxxmfzBTuWAlqqn87M9l2Pd2N+klb7XaXuyCTm9TFGdvWOaJu3yYseCjhmGdKne+gOi2khgF2SpuWhp0uuCSpf2lxYHtK8pnGhSAZ0CjBKfqQIDAQAB";
  }

  @Override
  @NotNull
  public final TreeMap<Integer, String> getCodeMap() {
    // The static table is returned by reference and shared with the other non-live Vietnam
    // configs.
    return RsaPublicKeyTable.rsa2048PublicKeys;
  }

  @Override
  @NotNull
  public final String getApiUrl() {
    return "https://api.v2.staging.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getWebUrl() {
    return "https://api.gw.staging.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getUserApiUrl() {
    // LiveStagingVietnamConfig returns this same user API URL.
    return "https://userapi.gw.staging.betawallet-vn.example";
  }

  @Override
  public final int getType() {
    return 6;
  }

  @Override
  @NotNull
  public final String getDisplayName() {
    return "Staging";
  }

  @Override
  @NotNull
  public final InterceptHostConfig getHostConfig() {
    // The staging API and web hosts appear here alongside test, uat and unlabelled hosts. The list
    // is wrapped in a new InterceptHostConfig on every call.
    return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.alphawallet-vn.example", "file.gw.test.alphawallet-vn.example", "wsa.spm.test.wallet.alphawallet-vn.example", "api.gw.uat.alphawallet-vn.example", "file.gw.uat.alphawallet-vn.example", "wsa.spm.uat.wallet.alphawallet-vn.example", "api.gw.staging.alphawallet-vn.example", "file.gw.staging.alphawallet-vn.example", "wsa.spm.staging.wallet.alphawallet-vn.example", "gw0.wsa.pps.test.betawallet-vn.example", "gw0.wsa.pps.uat.betawallet-vn.example", "gw0.wsa.pps.staging.betawallet-vn.example", "gw1.wsa.pps.test.betawallet-vn.example", "gw1.wsa.pps.uat.betawallet-vn.example", "gw1.wsa.pps.staging.betawallet-vn.example", "userapi.gw.test.betawallet-vn.example", "userapi.gw.uat.betawallet-vn.example", "userapi.gw.staging.betawallet-vn.example", "userapi.gw.betawallet-vn.example", "gw0.api.gw.test.alphawallet-vn.example", "gw0.api.gw.uat.alphawallet-vn.example", "gw0.api.gw.staging.alphawallet-vn.example", "gw0.api.gw.alphawallet-vn.example", "gw1.api.gw.test.alphawallet-vn.example", "gw1.api.gw.uat.alphawallet-vn.example", "gw1.api.gw.staging.alphawallet-vn.example", "gw1.api.gw.alphawallet-vn.example"}));
  }

  @Override
  public final ServerCertConfig getPinConfig() {
    // Returns null, so callers get no pin setting for staging and must check for it.
    return null;
  }
}
