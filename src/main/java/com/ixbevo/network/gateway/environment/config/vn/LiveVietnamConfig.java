/*
 * Defines the Vietnam live environment for EnvironmentConfig. It is the only config here with its
 * own id, its own public key, a different key-table group, an intercept list limited to hosts
 * without a stage label, and certificate pins. Each getter returns a literal or builds a fresh
 * object per call, so no state is shared between calls.
 */
package com.ixbevo.network.gateway.environment.config.vn;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class LiveVietnamConfig implements EnvironmentConfig {

  @Override
  public final int getEnvironmentId() {
    // This is the only id in these configs other than 1001.
    return 1000;
  }

  @Override
  @NotNull
  public final String getPublicKey() {
    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArBvWQOl2fir781aVVP60E5s2hXOn672ZG3mLZlIw0L+IgMx7kci422mdHydq3Gz6SWU3zqSVMH0+1It+Y6DsphzAgXFadI2GkRaU8RAxlJQ5pmZWSAhAro668tWXb7hTx9Sc+MK9QOvkRijWGOhe7RnHSYjVg9QI6Tx0da31Gwi1KFur5QuiqongnzJmJIJpdhKVHl5MX/cQLZtC7ACWCa6/y0LcM5Mo/qrojTy68oGzur2PhcxQHWUqwM61i5rK2qAtDJyqvoakGd7uBf9sn+hKZX4CR5u6R6SBk4EAJZeZdRDGxNZbBa/1i4BCrIp5HtgatRiSlUmHCYt2svUkgwIDAQAB";
  }

  @Override
  @NotNull
  public final TreeMap<Integer, String> getCodeMap() {
    // Returns group F of the static key table; the other configs return the rsa2048 table or group
    // A. The map instance is shared, not copied.
    return RsaPublicKeyTable.rsa3072PublicKeysGroupF;
  }

  @Override
  @NotNull
  public final String getApiUrl() {
    return "https://api.v2.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getWebUrl() {
    return "https://api.gw.alphawallet-vn.example";
  }

  @Override
  @NotNull
  public final String getUserApiUrl() {
    return "https://userapi.gw.betawallet-vn.example";
  }

  @Override
  public final int getType() {
    return 4;
  }

  @Override
  @NotNull
  public final String getDisplayName() {
    return "Live";
  }

  @Override
  @NotNull
  public final InterceptHostConfig getHostConfig() {
    // Lists eight hosts, none with a test, uat or staging label; a new InterceptHostConfig is
    // created on each call.
    return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.alphawallet-vn.example", "file.gw.alphawallet-vn.example", "wsa.spm.wallet.alphawallet-vn.example", "gw0.wsa.pps.betawallet-vn.example", "gw1.wsa.pps.betawallet-vn.example", "userapi.gw.betawallet-vn.example", "gw0.api.gw.alphawallet-vn.example", "gw1.api.gw.alphawallet-vn.example"}));
  }

  // Certificate pins for the listed hosts
  @Override
  public final ServerCertConfig getPinConfig() {
    // One ServerCertInfo pairs four hostnames with ten pin strings. This hostname list is not the
    // intercept list: it leaves out the file and gw0/gw1 hosts and adds one under another domain.
    return new ServerCertConfig(CollectionsKt.listOf(new ServerCertInfo(CollectionsKt.listOf(new String[]{"api.gw.alphawallet-vn.example", "wsa.spm.betamarket-vn.example", "wsa.spm.wallet.alphawallet-vn.example", "userapi.gw.betawallet-vn.example"}), CollectionsKt.listOf(new String[]{"HPuDsMjkB5/YCQA7VKG+dokqjLnLTuoyE9zuQw8UWLo=", "S4AbJNGvyS57nzJwv8sPMUML8VHSqH1vbiBftdPcErI=", "qiYwp7YXsE0KKUureoyqpQFubb5gSDeoOoVxn6tmfrU=", "9vyoc3bbk3Y56JZINe5x3y2twwSQCqmmYViU6RRl2JM=", "lZMTw0xBx5JjPRlpN6jrFOLQBp9KMVWpZ6amye5m5Gg=", "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=", "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=", "AI518OveceSeeKALX6/eJ3J/ZS3YG1nnht3J2+5qNy4=", "kZwN96eHtZftBWrOZUsd6cA4es80n3NzSk/XtYz2EqQ=", "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="}))));
  }
}
