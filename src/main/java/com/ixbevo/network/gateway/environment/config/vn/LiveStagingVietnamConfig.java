/*
 * Holds the constant settings of a Vietnam live-staging environment behind EnvironmentConfig,
 * which callers read through getters for id, type, label, URLs, public key, key table, intercepted
 * hosts and pins. The getters read no fields and share no state. The host list is rebuilt on every
 * call, and the pin setting is absent.
 */
package com.ixbevo.network.gateway.environment.config.vn;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class LiveStagingVietnamConfig implements EnvironmentConfig {

  @Override
  public final int getEnvironmentId() {
    // This is not the live id 1000 that LiveVietnamConfig uses but the 1001 shared by the
    // test-stage configs.
    return 1001;
  }

  @Override
  @NotNull
  public final String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu6jRrJhPEl+lV/nDd//QQiZJvucA/jeAIHI3nFx6bEl+XR3nwXKYietROIidXftNtwkR5ewnuUjJziiK/xaTv9FCAsnm3y56W4znd/E0UJmkuYsHUrOEDuw/eIzusFij2ZxSl2c+SMbbiXdJOWFHoJduayBafIgmrs1YWqSlNokBG6xkRorMiv1Bs+sgGk8nQlbJZTFwDsUmghplwo5CoflyFlXn2aacH2pp7CkGdqxxmfzBTuWAlqqn87M9l2Pd2N+klb7XaXuyCTm9TFGdvWOaJu3yYseCjhmGdKne+gOi2khgF2SpuWhp0uuCSpf2lxYHtK8pnGhSAZ0CjBKfqQIDAQAB";
  }

  @Override
  @NotNull
  public final TreeMap<Integer, String> getCodeMap() {
    // Returns the same static key table as Dev, Test and Staging; the Live config returns a
    // different group.
    return RsaPublicKeyTable.rsa2048PublicKeys;
  }

  @Override
  @NotNull
  public final String getApiUrl() {
    return "https://api.livestaging.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getWebUrl() {
    return "https://api.gw.livestaging.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getUserApiUrl() {
    // The API and web URLs use livestaging hosts, but this one reuses the staging user API host
    // that StagingVietnamConfig returns.
    return "https://userapi.gw.staging.betawallet-vn.example";
  }

  @Override
  public final int getType() {
    return 3;
  }

  @Override
  @NotNull
  public final String getDisplayName() {
    return "Live Staging";
  }

  @Override
  @NotNull
  public final InterceptHostConfig getHostConfig() {
    // Covers the test, uat and staging hosts plus some unlabelled ones. The list contains neither
    // of the livestaging hosts used by the API and web URLs above.
    return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.alphawallet-vn.example", "file.gw.test.alphawallet-vn.example", "wsa.spm.test.wallet.alphawallet-vn.example", "api.gw.uat.alphawallet-vn.example", "file.gw.uat.alphawallet-vn.example", "wsa.spm.uat.wallet.alphawallet-vn.example", "api.gw.staging.alphawallet-vn.example", "file.gw.staging.alphawallet-vn.example", "wsa.spm.staging.wallet.alphawallet-vn.example", "gw0.wsa.pps.test.betawallet-vn.example", "gw0.wsa.pps.uat.betawallet-vn.example", "gw0.wsa.pps.staging.betawallet-vn.example", "gw1.wsa.pps.test.betawallet-vn.example", "gw1.wsa.pps.uat.betawallet-vn.example", "gw1.wsa.pps.staging.betawallet-vn.example", "userapi.gw.test.betawallet-vn.example", "userapi.gw.uat.betawallet-vn.example", "userapi.gw.staging.betawallet-vn.example", "userapi.gw.betawallet-vn.example", "gw0.api.gw.test.alphawallet-vn.example", "gw0.api.gw.uat.alphawallet-vn.example", "gw0.api.gw.staging.alphawallet-vn.example", "gw0.api.gw.alphawallet-vn.example", "gw1.api.gw.test.alphawallet-vn.example", "gw1.api.gw.uat.alphawallet-vn.example", "gw1.api.gw.staging.alphawallet-vn.example", "gw1.api.gw.alphawallet-vn.example"}));
  }

  @Override
  public final ServerCertConfig getPinConfig() {
    // No pins are supplied here, so whatever reads this value must expect null.
    return null;
  }
}
