/*
 * Describes the live gateway environment through EnvironmentConfig. Unlike the other configs here,
 * it intercepts only production host names, returns a real pin config, hands out the RSA-3072
 * group G table and reports environment id 1000. All getters return literals or static tables, so
 * no call depends on another having run first. It uses its own base64 key string, different from
 * the one shared by the development and staging configs.
 */
package com.ixbevo.network.gateway.environment.config.ph;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class LivePhConfig implements EnvironmentConfig {
   @Override
   @NotNull
   public final InterceptHostConfig getHostConfig() {
      // Eight production-only hosts: the api, file and wallet hosts, the gw0 and gw1 wsa hosts,
      // the userapi host, and the gw0 and gw1 api hosts.
      return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.paygate-ph.example", "file.gw.paygate-ph.example",
            "wsa.spm.wallet.paygate-ph.example", "gw0.wsa.pps.userpay-ph.example", "gw1.wsa.pps.userpay-ph.example",
            "userapi.gw.userpay-ph.example", "gw0.api.gw.paygate-ph.example", "gw1.api.gw.paygate-ph.example"}));
   }

   /**
    * Builds a one-element list holding a single ServerCertInfo that pairs four host names with
    * eight base64 pin strings, with new objects on each call. The pinned set differs from the
    * intercept list: it adds a wsa host under another domain that is not intercepted, and it
    * leaves out the file host and all gw0 and gw1 hosts.
    */
   @Override
   @Nullable
   public final ServerCertConfig getPinConfig() {
      // pinned hosts paired with their certificate pins
      return new ServerCertConfig(CollectionsKt.listOf(new ServerCertInfo(CollectionsKt.listOf(new String[]{"api.gw.paygate-ph.example",
            "wsa.spm.market-ph.example", "wsa.spm.wallet.paygate-ph.example", "userapi.gw.userpay-ph.example"}),
            CollectionsKt.listOf(new String[]{"/HgrMnneG70A049hUMoV0NuwUZNFLbNOFkPYpy3zE/g=",
            "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=", "W8igPs49M6+3Qv8vqoqTUNYSGEW3yLYs1SUd6N6XKho=",
            "zVNiasyIRoBZduK+9gxcH4uuw90aAOEmnI8/OeMS3rQ=", "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=",
            "cRaxeNHJeCXZt65DFBpK6ZDmrt8s1UmraGZJs9fSfeQ=", "AlSQhgtJirc8ahLyekmtX+Iw+v46yPYRLJt9Cq1GlB0=",
            "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="}))));
   }

   @Override
   @NotNull
   public final TreeMap<Integer, String> getCodeMap() {
      TreeMap<Integer, String> keys = RsaPublicKeyTable.rsa2048PublicKeys;
      // Returns the RSA-3072 group G table by reference; every other config in this document
      // returns the RSA-2048 table instead.
      return RsaPublicKeyTable.rsa3072PublicKeysGroupG;
   }

   @Override
   public final int getEnvironmentId() {
      // The only environment id in this document that is not 1001.
      return 1000;
   }

   @Override
   @NotNull
   public final String getApiUrl() {
      return "https://api.v2.paygate-vn.example";
   }

   @Override
   @NotNull
   public final String getWebUrl() {
      // The web URL is the production api host, which is both intercepted and pinned.
      return "https://api.gw.paygate-ph.example";
   }

   @Override
   @NotNull
   public final String getDisplayName() {
      // Label shown for the live environment.
      return "Live";
   }

   @Override
   @NotNull
   public final String getPublicKey() {
      // Base64 key literal used by no other config in this document.
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmt56+Yfyy99ROK3djZ/IbK7+AQN2VneCHK9mOjrEytu/ateuaSSPMFYAUwvmwuzrk7eYR/UBGMlohPi9ZG1jCrcTXGJrwWJZhnP5JXzDHNNEQnrYaHBpWZc1fVwodAE58iSxpvVhnY+LPN5goq2+GwGRIVc+/EbAe9FDBwz6AmrO/q6SPJ9RaoVvwyTdE66l0mAaxAq56ccSn6zmOe5zNV+vtCZ2qMvEGDGIr0zKdjGpI7LsoKtbkkgPpMGATh5RDR/B4oFOXs6QW9+pxSL77YtwIerGlPgGwVqQlmdbqjvFNHrI1J60IDJOGxv1QGrZjsEGMtt5jhk7eekpjdb8nwIDAQAB";
   }

   @Override
   public final int getType() {
      // Type 4 is unique among the configs here.
      return 4;
   }

   @Override
   @NotNull
   public final String getUserApiUrl() {
      // The production userapi host, which is both intercepted and pinned.
      return "https://userapi.gw.userpay-ph.example";
   }
}
