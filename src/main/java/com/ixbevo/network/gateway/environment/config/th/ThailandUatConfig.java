/*
 * Supplies the fixed settings for a UAT-stage gateway environment through EnvironmentConfig: an id
 * and type, a display label, three base URLs, a Base64 public key, a shared integer-keyed key
 * table, hosts to intercept, and no certificate pins. Each getter returns a constant or a newly
 * built object, so the class keeps no state and its methods may be called in any order.
 */
package com.ixbevo.network.gateway.environment.config.th;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class ThailandUatConfig implements EnvironmentConfig {

  @Override
  public final int getEnvironmentId() {
    // Every Vietnam config except Live returns this same id, so the id alone does not single out
    // this environment; getType does, because each config returns its own type.
    return 1001;
  }

  @Override
  @NotNull
  public final String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxGhnX0MR5+cLoI7uxjSa9h5X9ohenN5MRvrKjlj73riW53T+r9RvdEZZgRls1ei77zk7NNDMlQ7V4AAdr6AGqYRrtiKG6rmQybG0pHLiCAbGbnwvlKy+rGMDoEKd/OFaqIW2I+n1MWmQVVXRpq2cCLNnrWqoKvTJ5fBNgbaKbWpvQEn3FXgsyZUe0qyYowiIVIu1ifzErb/30fy1AfBIRtmhoslcGeKwDxw2ttryeztolr/4IvMJOdvUyX8Wc13Nlwr7dYKP8/+1FExvr5uUbdSEOoepHVNFYqiRwSBwPklX7FJP3uXabJWvL7afWE4U1VYfr6ELbW4NhxInFO14YwIDAQAB";
  }

  @Override
  @NotNull
  public final TreeMap<Integer, String> getCodeMap() {
    // Returns the static map from RsaPublicKeyTable itself rather than a copy, so any change made
    // through it is seen by every caller.
    return RsaPublicKeyTable.rsa3072PublicKeysGroupA;
  }

  @Override
  @NotNull
  public final String getApiUrl() {
    return "https://api.uat.alphawallet-th.example";
  }

  @Override
  @NotNull
  public final String getWebUrl() {
    return "https://api.gw.uat.alphawallet-th.example";
  }

  @Override
  @NotNull
  public final String getUserApiUrl() {
    return "https://userapi.gw.uat.betawallet-th.example";
  }

  @Override
  public final int getType() {
    return 5;
  }

  @Override
  @NotNull
  public final String getDisplayName() {
    return "UAT";
  }

  @Override
  @NotNull
  public final InterceptHostConfig getHostConfig() {
    // Builds a new InterceptHostConfig on each call. Its list covers the test, uat and staging
    // hosts, not only uat, plus several hosts with no stage label.
    return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.alphawallet-th.example", "file.gw.test.alphawallet-th.example", "wsa.spm.test.wallet.alphawallet-th.example", "api.gw.uat.alphawallet-th.example", "file.gw.uat.alphawallet-th.example", "wsa.spm.uat.wallet.alphawallet-th.example", "api.gw.staging.alphawallet-th.example", "file.gw.staging.alphawallet-th.example", "wsa.spm.staging.wallet.alphawallet-th.example", "gw0.wsa.pps.test.betawallet-th.example", "gw0.wsa.pps.uat.betawallet-th.example", "gw0.wsa.pps.staging.betawallet-th.example", "gw1.wsa.pps.test.betawallet-th.example", "gw1.wsa.pps.uat.betawallet-th.example", "gw1.wsa.pps.staging.betawallet-th.example", "userapi.gw.test.betawallet-th.example", "userapi.gw.uat.betawallet-th.example", "userapi.gw.staging.betawallet-th.example", "userapi.gw.betawallet-th.example", "gw0.api.gw.test.alphawallet-th.example", "gw0.api.gw.uat.alphawallet-th.example", "gw0.api.gw.staging.alphawallet-th.example", "gw0.api.gw.alphawallet-th.example", "gw1.api.gw.test.alphawallet-th.example", "gw1.api.gw.uat.alphawallet-th.example", "gw1.api.gw.staging.alphawallet-th.example", "gw1.api.gw.alphawallet-th.example"}));
  }

  @Override
  public final ServerCertConfig getPinConfig() {
    // Callers must handle this null result; among these configs only LiveVietnamConfig supplies
    // pins.
    return null;
  }
}
