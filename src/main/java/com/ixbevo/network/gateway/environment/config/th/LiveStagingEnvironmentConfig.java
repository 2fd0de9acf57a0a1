/*
 * Supplies one fixed set of gateway settings through EnvironmentConfig, with every getter
 * returning a constant or a newly built object, so no state is kept between calls. It shares the
 * environment id 1001, the key string, the null pin set, the 27-name host list and the group A key
 * table with the Dev, Test and Staging configs. Its type code, display name and URLs are what mark
 * it out. The user API URL is the same one the Staging config returns, while its API and web URLs
 * use their own host names.
 */
package com.ixbevo.network.gateway.environment.config.th;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class LiveStagingEnvironmentConfig implements EnvironmentConfig {

  @Override
  public int getEnvironmentId() {
    // 1001 is shared with Dev, Test, Staging and Test-Stable, so getType, not this id, is what
    // separates them.
    return 1001;
  }

  @Override
  public int getType() {
    // Type 3 appears in no other config shown.
    return 3;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Live Staging";
  }

  @NotNull
  @Override
  public String getApiUrl() {
    return "https://api.livestaging.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getWebUrl() {
    return "https://api.gw.livestaging.alpha-wallet.example";
  }

  @NotNull
  @Override
  public String getUserApiUrl() {
    // Identical to the user API URL in the Staging config.
    return "https://userapi.gw.staging.beta-wallet.example";
  }

  @Override
  public ServerCertConfig getPinConfig() {
    // The method has no NotNull mark and returns null, so code reading pins must handle null here.
    return null;
  }

  @NotNull
  @Override
  public InterceptHostConfig getHostConfig() {
    // A new list of the same 27 host names used by the Dev, Test and Staging configs, in the same
    // order, is built on each call. It mixes test, uat and staging hosts with a few unlabelled
    // ones.
    return new InterceptHostConfig(
      CollectionsKt.listOf(new String[]{"api.gw.test.alpha-wallet.example",
        "file.gw.test.alpha-wallet.example", "wsa.spm.test.wallet.alpha-wallet.example", "api.gw.uat.alpha-wallet.example",
        "file.gw.uat.alpha-wallet.example", "wsa.spm.uat.wallet.alpha-wallet.example", "api.gw.staging.alpha-wallet.example",
        "file.gw.staging.alpha-wallet.example", "wsa.spm.staging.wallet.alpha-wallet.example",
        "gw0.wsa.pps.test.beta-wallet.example", "gw0.wsa.pps.uat.beta-wallet.example",
        "gw0.wsa.pps.staging.beta-wallet.example", "gw1.wsa.pps.test.beta-wallet.example",
        "gw1.wsa.pps.uat.beta-wallet.example", "gw1.wsa.pps.staging.beta-wallet.example",
        "userapi.gw.test.beta-wallet.example", "userapi.gw.uat.beta-wallet.example",
        "userapi.gw.staging.beta-wallet.example", "userapi.gw.beta-wallet.example", "gw0.api.gw.test.alpha-wallet.example",
        "gw0.api.gw.uat.alpha-wallet.example", "gw0.api.gw.staging.alpha-wallet.example", "gw0.api.gw.alpha-wallet.example",
        "gw1.api.gw.test.alpha-wallet.example", "gw1.api.gw.uat.alpha-wallet.example", "gw1.api.gw.staging.alpha-wallet.example",
        "gw1.api.gw.alpha-wallet.example"}
      )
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
    // The group A table is handed back directly, with no copy made here, so it is the same map
    // object that the other non-Live configs return.
    return RsaPublicKeyTable.rsa3072PublicKeysGroupA;
  }
}
