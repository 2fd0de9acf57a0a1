/*
 * Serves one fixed set of gateway settings for the test-stable tier through the EnvironmentConfig
 * interface. These settings are the hosts to intercept, the API, web and user API URLs, a display
 * label, numeric codes and RSA key material. Every getter returns a literal or a shared static
 * table, and the class has no fields, so callers may invoke them in any order and get the same
 * results. Certificate pinning is switched off by a null pin config.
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

public final class TestStableMyConfig implements EnvironmentConfig {
   @Override
   @NotNull
   public final InterceptHostConfig getHostConfig() {
      // A new list is built on each call. It has six hosts, all from the test-stable tier: the
      // api, file and wallet hosts, the userapi host, and the gw0 and gw1 api hosts.
      return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test-stable.paygate-my.example",
            "file.gw.test-stable.paygate-my.example", "wsa.spm.test-stable.wallet.paygate-my.example",
            "userapi.gw.test-stable.userpay-my.example", "gw0.api.gw.test-stable.paygate-my.example",
            "gw1.api.gw.test-stable.paygate-my.example"}));
   }

   @Override
   @NotNull
   public final TreeMap<Integer, String> getCodeMap() {
      TreeMap<Integer, String> keys = RsaPublicKeyTable.rsa2048PublicKeys;
      // Returns the static table reference itself, not a copy, so a caller that edits the returned
      // TreeMap edits it for every config here that returns the same table.
      return RsaPublicKeyTable.rsa2048PublicKeys;
   }

   @Override
   public final int getEnvironmentId() {
      // Id 1001 is shared by every config in this document except LivePhConfig, so it cannot tell
      // these configs apart.
      return 1001;
   }

   @Override
   @NotNull
   public final String getApiUrl() {
      return "https://api.gw.test-stable.paygate-my.example";
   }

   @Override
   @NotNull
   public final String getWebUrl() {
      // The web URL and the API URL name the same host in this config, and that host is also in
      // the intercept list.
      return "https://api.gw.test-stable.paygate-my.example";
   }

   @Override
   @NotNull
   public final String getDisplayName() {
      return "TEST-STABLE";
   }

   @Override
   @Nullable
   public final ServerCertConfig getPinConfig() {
      // Null means no pin set applies here, so callers must handle the @Nullable result before
      // using it.
      return null;
   }

   @Override
   @NotNull
   public final String getPublicKey() {
      // Base64 key text returned as a literal; TestUatMyConfig returns the identical string, so
      // changing the key in one file leaves the other as it was.
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuD6FkfTgYwVQkfkLO0TXl9IsIn0ZZ8w1LrK7k9nYtQ/XggZHignigHwGac6AvPEuUFBFCELNs6ls2eZ98TmP/VPSO8g0d59F5V8cQd3xQFLDR8fjWXX/vN1uObXttaH9rYZde3CPYNa3WdQL0cNX7IxV+6jEpq6htEFmgtfDNv0qefV268eC0+u15AZB2/IwLy44vE7gVswj1dIlZLPTurlrM2+OU8mveZZO4ifzVL9TLdesWqibhoMUv2+H9KQ53UTwvfftXX5nAEByBORcH3HtTqyY8UK6COYIuE0yw16IIKn+Ew7EPXDDXdlpJTrsfRYO2KLkFggF/yUAPpxYPwIDAQAB";
   }

   @Override
   public final int getType() {
      // Type codes differ across the six configs in this document (2 through 7), unlike the
      // environment ids.
      return 7;
   }

   @Override
   @NotNull
   public final String getUserApiUrl() {
      return "https://userapi.gw.test-stable.userpay-my.example";
   }
}
