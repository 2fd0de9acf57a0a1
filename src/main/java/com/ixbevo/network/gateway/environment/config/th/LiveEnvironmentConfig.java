/*
 * Supplies the settings for the environment with id 1000 through EnvironmentConfig, using
 * constants or objects built fresh on each call, so nothing is shared between calls. It is the
 * only config shown that returns certificate pins, the only one with the id 1000, and the only one
 * with its own public key string and key table. Its intercept list covers just the hosts without a
 * stage label, so none of the test, uat or staging names appear.
 */
package com.ixbevo.network.gateway.environment.config.th;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class LiveEnvironmentConfig implements EnvironmentConfig {

  @Override
  public int getEnvironmentId() {
    // 1000 is returned only here; the other five configs shown all use 1001.
    return 1000;
  }

  @Override
  public int getType() {
    // Type 4 is distinct among the six configs shown and is paired with the 1000 id.
    return 4;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Live";
  }

  @NotNull
  @Override
  public String getApiUrl() {
    return "https://apiv2.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getWebUrl() {
    return "https://api.gw.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getUserApiUrl() {
    return "https://userapi.gw.beta-wallet.example";
  }

  @Override
  public ServerCertConfig getPinConfig() {
    // Builds one ServerCertInfo that pairs four host names with ten fixed pin strings, wrapped in
    // a one-element list. Every call makes new lists, so callers cannot change what later calls
    // return. The pin strings are kept as they are and must not be edited by hand.
    return new ServerCertConfig(
        CollectionsKt.listOf(new ServerCertInfo(
          CollectionsKt.listOf(new String[]{"api.gw.alpha-wallet.example", "wsa.spm.gamma-market.example", "wsa.spm.wallet.alpha-wallet.example", "userapi.gw.beta-wallet.example"}),
          CollectionsKt.listOf(new String[]{"tRlBZBiHqqpCO0vK8tabhIqQj4UJn71AqFGNTbn2c+c=", "S4AbJNGvyS57nzJwv8sPMUML8VHSqH1vbiBftdPcErI=", "qiYwp7YXsE0KKUureoyqpQFubb5gSDeoOoVxn6tmfrU=", "lkEKyPbQuYe0lENPOS2fPT6tDnzyQZGtdLkUwBvUwtA=",
              "Oqr4g4YST4YP7/ZJy4ABaVRi4KdowKieU3HmDJ6+RjU=", "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=", "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=", "4jdkPTy6Llco3NfTL7lnSRE/B2MZBxIQWeJTezrrQjU=",
              "AlSQhgtJirc8ahLyekmtX+Iw+v46yPYRLJt9Cq1GlB0=", "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="})
        )
      )
    );
  }

  @NotNull
  @Override
  public InterceptHostConfig getHostConfig() {
    // Eight host names, all without a stage label, in a new list on each call.
    return new InterceptHostConfig(
      CollectionsKt.listOf(new String[]{
        "api.gw.alpha-wallet.example", "file.gw.alpha-wallet.example", "wsa.spm.wallet.alpha-wallet.example",
        "gw0.wsa.pps.beta-wallet.example", "gw1.wsa.pps.beta-wallet.example", "userapi.gw.beta-wallet.example",
        "gw0.api.gw.alpha-wallet.example", "gw1.api.gw.alpha-wallet.example"
      })
    );
  }

  @NotNull
  @Override
  public String getPublicKey() {
    // This key string differs from the one shared by the other five configs shown, so a change to
    // either must be made in the right place.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsJYDMA2F051J70QaH4Jbzw6fWRveKuUNoEhCW6TZJwsDLTpS2JNBL2N3O3974/HImKzgwgALeKAPxkgAkpvRc6r/4xgL77lQe0G7DAJdTAQiikcxpX5k5nZfGGLGa5z7PfM2zMkllyMDf5Ov57TFHxadvn9sw+4YFTixZ+jfJ3ch7ofsiYGMpCdmxg/KMHtaQYnpXmUzWNdkrtpNRc/KJcXkhbdJ8G+35Cye7gqD2irTpzxQLjNKEVvuzz6+nBBNFfKex+c4e+zRpQUWO0G1j5rNseynE/cbrpbosb49Yn2AuOHxBvdsK39u//tPNpWb/q6y1cv9flht8J+96RTA6wIDAQAB";
  }

  @NotNull
  @Override
  public TreeMap<Integer, String> getCodeMap() {
    TreeMap<Integer, String> rsa2048PublicKeys = RsaPublicKeyTable.rsa2048PublicKeys;
    // Returns the group D table field directly, with no copy made here. It is the only config
    // shown that reads this table rather than group A.
    return RsaPublicKeyTable.rsa3072PublicKeysGroupDProd;
  }
}
