/*
 * Supplies one fixed set of gateway settings through EnvironmentConfig. Each getter returns a
 * constant or a freshly built object, so no state is kept and call order does not matter. It
 * returns id 1001, a null pin set, the shared key string and the group A key table, like the other
 * non-Live configs. Its host list has the same 27 names, in the same order, as Dev, Staging and
 * Live Staging, with only the line wrapping differing. Its type code, display name and URLs are
 * what set it apart.
 */
package com.ixbevo.network.gateway.environment.config.th;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class TestEnvironmentConfig implements EnvironmentConfig {

  @Override
  public int getEnvironmentId() {
    // 1001 is shared with Dev, Staging, Live Staging and Test-Stable, so the type code is what
    // tells this config apart.
    return 1001;
  }

  @Override
  public int getType() {
    // Type 1 is the lowest type code among the six configs shown and is used by no other.
    return 1;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Test";
  }

  @NotNull
  @Override
  public String getApiUrl() {
    return "https://apiv2.test.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getWebUrl() {
    return "https://api.gw.test.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getUserApiUrl() {
    return "https://userapi.gw.test.beta-wallet.example";
  }

  @Override
  public ServerCertConfig getPinConfig() {
    // With no NotNull mark and a null result, callers must handle null when reading pins for this
    // environment.
    return null;
  }

  @NotNull
  @Override
  public InterceptHostConfig getHostConfig() {
      // The list is built anew on each call. Apart from its line layout it holds the same 27 names
      // in the same order as the Dev, Staging and Live Staging lists, spanning test, uat and
      // staging hosts plus a few unlabelled ones.
      return new InterceptHostConfig(
        CollectionsKt.listOf(new String[]{
          "api.gw.test.alpha-wallet.example", "file.gw.test.alpha-wallet.example", "wsa.spm.test.wallet.alpha-wallet.example",
          "api.gw.uat.alpha-wallet.example", "file.gw.uat.alpha-wallet.example", "wsa.spm.uat.wallet.alpha-wallet.example",
          "api.gw.staging.alpha-wallet.example", "file.gw.staging.alpha-wallet.example", "wsa.spm.staging.wallet.alpha-wallet.example",
          "gw0.wsa.pps.test.beta-wallet.example", "gw0.wsa.pps.uat.beta-wallet.example", "gw0.wsa.pps.staging.beta-wallet.example",
          "gw1.wsa.pps.test.beta-wallet.example", "gw1.wsa.pps.uat.beta-wallet.example", "gw1.wsa.pps.staging.beta-wallet.example",
          "userapi.gw.test.beta-wallet.example", "userapi.gw.uat.beta-wallet.example", "userapi.gw.staging.beta-wallet.example", "userapi.gw.beta-wallet.example",
          "gw0.api.gw.test.alpha-wallet.example", "gw0.api.gw.uat.alpha-wallet.example", "gw0.api.gw.staging.alpha-wallet.example", "gw0.api.gw.alpha-wallet.example",
          "gw1.api.gw.test.alpha-wallet.example", "gw1.api.gw.uat.alpha-wallet.example", "gw1.api.gw.staging.alpha-wallet.example", "gw1.api.gw.alpha-wallet.example"
        })
    );
  }

  @NotNull
  @Override
  public String getPublicKey() {
    // Same key string as Dev, Staging, Live Staging and Test-Stable; Live alone has another.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxGhnX0MR5+cLoI7uxjSa9h5X9ohenN5MRvrKjlj73riW53T+r9RvdEZZgRls1ei77zk7NNDMlQ7V4AAdr6AGqYRrtiKG6rmQybG0pHLiCAbGbnwvlKy+rGMDoEKd/OFaqIW2I+n1MWmQVVXRpq2cCLNnrWqoKvTJ5fBNgbaKbWpvQEn3FXgsyZUe0qyYowiIVIu1ifzErb/30fy1AfBIRtmhoslcGeKwDxw2ttryeztolr/4IvMJOdvUyX8Wc13Nlwr7dYKP8/+1FExvr5uUbdSEOoepHVNFYqiRwSBwPklX7FJP3uXabJWvL7afWE4U1VYfr6ELbW4NhxInFO14YwIDAQAB";
  }

  @NotNull
  @Override
  public TreeMap<Integer, String> getCodeMap() {
    TreeMap<Integer, String> rsa2048PublicKeys = RsaPublicKeyTable.rsa2048PublicKeys;
    // The shared group A TreeMap is returned itself, with no copy made here, ordered by ascending
    // integer key.
    return RsaPublicKeyTable.rsa3072PublicKeysGroupA;
  }
}
