/*
 * Describes a UAT gateway environment through EnvironmentConfig using constant getters and no
 * fields, so results do not depend on call order or on any earlier call. Its intercept list covers
 * the test, uat, staging and bare production host names. The web and user API URLs point at uat
 * hosts. Key material comes from the shared RSA-2048 table and a fixed base64 key string, and a
 * null pin config leaves certificate pinning off.
 */
package com.ixbevo.network.gateway.environment.config.my;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class TestUatMyConfig implements EnvironmentConfig {
   @Override
   @NotNull
   public final InterceptHostConfig getHostConfig() {
      // Builds a fresh list of 32 host names on each call. For each of the four tiers (test, uat,
      // staging and the unprefixed production names), the list has eight hosts: the api, file and
      // wallet hosts, the gw0 and gw1 wsa hosts, the userapi host, and the gw0 and gw1 api hosts.
      return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.paygate-my.example",
            "file.gw.test.paygate-my.example", "wsa.spm.test.wallet.paygate-my.example", "api.gw.uat.paygate-my.example",
            "file.gw.uat.paygate-my.example", "wsa.spm.uat.wallet.paygate-my.example", "api.gw.staging.paygate-my.example",
            "file.gw.staging.paygate-my.example", "wsa.spm.staging.wallet.paygate-my.example", "api.gw.paygate-my.example",
            "file.gw.paygate-my.example", "wsa.spm.wallet.paygate-my.example", "gw0.wsa.pps.test.userpay-my.example",
            "gw0.wsa.pps.uat.userpay-my.example", "gw0.wsa.pps.staging.userpay-my.example",
            "gw0.wsa.pps.userpay-my.example", "gw1.wsa.pps.test.userpay-my.example", "gw1.wsa.pps.uat.userpay-my.example",
            "gw1.wsa.pps.staging.userpay-my.example", "gw1.wsa.pps.userpay-my.example",
            "userapi.gw.test.userpay-my.example", "userapi.gw.uat.userpay-my.example",
            "userapi.gw.staging.userpay-my.example", "userapi.gw.userpay-my.example", "gw0.api.gw.test.paygate-my.example",
            "gw0.api.gw.uat.paygate-my.example", "gw0.api.gw.staging.paygate-my.example", "gw0.api.gw.paygate-my.example",
            "gw1.api.gw.test.paygate-my.example", "gw1.api.gw.uat.paygate-my.example", "gw1.api.gw.staging.paygate-my.example",
            "gw1.api.gw.paygate-my.example"}));
   }

   @Override
   @NotNull
   public final TreeMap<Integer, String> getCodeMap() {
      TreeMap<Integer, String> keys = RsaPublicKeyTable.rsa2048PublicKeys;
      // Hands out the shared static RSA-2048 table by reference, so any change a caller makes to
      // the returned map is seen by every other config returning that table.
      return RsaPublicKeyTable.rsa2048PublicKeys;
   }

   @Override
   public final int getEnvironmentId() {
      // Same id as the other non-live configs in this document; only LivePhConfig returns a
      // different value.
      return 1001;
   }

   @Override
   @NotNull
   public final String getApiUrl() {
      return "https://api.uat.paygate-th.example";
   }

   @Override
   @NotNull
   public final String getWebUrl() {
      // The web URL is the uat api host, which is one of the 32 intercepted names.
      return "https://api.gw.uat.paygate-my.example";
   }

   @Override
   @NotNull
   public final String getDisplayName() {
      // Label shown for this environment; it is the only thing here that reads as UAT besides the
      // URLs.
      return "UAT";
   }

   @Override
   @Nullable
   public final ServerCertConfig getPinConfig() {
      // No pins are supplied, so any code consuming getPinConfig must accept null for this
      // environment.
      return null;
   }

   @Override
   @NotNull
   public final String getPublicKey() {
      // Same base64 key literal as TestStableMyConfig; each file holds its own copy.
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuD6FkfTgYwVQkfkLO0TXl9IsIn0ZZ8w1LrK7k9nYtQ/XggZHignigHwGac6AvPEuUFBFCELNs6ls2eZ98TmP/VPSO8g0d59F5V8cQd3xQFLDR8fjWXX/vN1uObXttaH9rYZde3CPYNa3WdQL0cNX7IxV+6jEpq6htEFmgtfDNv0qefV268eC0+u15AZB2/IwLy44vE7gVswj1dIlZLPTurlrM2+OU8mveZZO4ifzVL9TLdesWqibhoMUv2+H9KQ53UTwvfftXX5nAEByBORcH3HtTqyY8UK6COYIuE0yw16IIKn+Ew7EPXDDXdlpJTrsfRYO2KLkFggF/yUAPpxYPwIDAQAB";
   }

   @Override
   public final int getType() {
      // Type 5 is not returned by any other config in this document.
      return 5;
   }

   @Override
   @NotNull
   public final String getUserApiUrl() {
      // The uat userapi host, which also appears in the intercept list.
      return "https://userapi.gw.uat.userpay-my.example";
   }
}
