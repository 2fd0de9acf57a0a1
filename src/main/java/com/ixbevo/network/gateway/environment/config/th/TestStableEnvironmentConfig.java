/*
 * Supplies one fixed set of gateway settings through EnvironmentConfig, using constants or objects
 * built fresh on each call, so no state is kept. Its six-name host list holds only hosts
 * containing the test-stable label, unlike the Dev, Test, Staging and Live Staging lists, which
 * mix several stages. Otherwise it returns the same id, null pin set, key string and group A key
 * table as those configs.
 */
package com.ixbevo.network.gateway.environment.config.th;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class TestStableEnvironmentConfig implements EnvironmentConfig {

  @Override
  public int getEnvironmentId() {
    // Shared with Dev, Test, Staging and Live Staging; only the type code separates this config
    // from them.
    return 1001;
  }

  @Override
  public int getType() {
    // Type 7 is the highest type code among the six configs shown and is used by no other.
    return 7;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "TEST-STABLE";
  }

  @NotNull
  @Override
  public String getApiUrl() {
    return "https://apiv2.test-stable.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getWebUrl() {
    return "https://api.gw.test-stable.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getUserApiUrl() {
    return "https://userapi.gw.test-stable.beta-wallet.example";
  }

  @Override
  public ServerCertConfig getPinConfig() {
    // Returns null, and the method is not marked NotNull, so callers must handle null when reading
    // pins here.
    return null;
  }

  @NotNull
  @Override
  public InterceptHostConfig getHostConfig() {
    // Six host names, each carrying the test-stable label, in a new list on each call.
    return new InterceptHostConfig(
      CollectionsKt.listOf(new String[]{"api.gw.test-stable.alpha-wallet.example", "file.gw.test-stable.alpha-wallet.example", "wsa.spm.test-stable.wallet.alpha-wallet.example",
        "userapi.gw.test-stable.beta-wallet.example", "gw0.api.gw.test-stable.alpha-wallet.example",
        "gw1.api.gw.test-stable.alpha-wallet.example"})
    );
  }

  @NotNull
  @Override
  public String getPublicKey() {
    // Same key string as every config shown except Live.
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxGhnX0MR5+cLoI7uxjSa9h5X9ohenN5MRvrKjlj73riW53T+r9RvdEZZgRls1ei77zk7NNDMlQ7V4AAdr6AGqYRrtiKG6rmQybG0pHLiCAbGbnwvlKy+rGMDoEKd/OFaqIW2I+n1MWmQVVXRpq2cCLNnrWqoKvTJ5fBNgbaKbWpvQEn3FXgsyZUe0qyYowiIVIu1ifzErb/30fy1AfBIRtmhoslcGeKwDxw2ttryeztolr/4IvMJOdvUyX8Wc13Nlwr7dYKP8/+1FExvr5uUbdSEOoepHVNFYqiRwSBwPklX7FJP3uXabJWvL7afWE4U1VYfr6ELbW4NhxInFO14YwIDAQAB";
  }

  @NotNull
  @Override
  public TreeMap<Integer, String> getCodeMap() {
    TreeMap<Integer, String> rsa2048PublicKeys = RsaPublicKeyTable.rsa2048PublicKeys;
    // The group A table field is returned as it is, with no copy made here, so it is the same map
    // object that the other non-Live configs return.
    return RsaPublicKeyTable.rsa3072PublicKeysGroupA;
  }
}
