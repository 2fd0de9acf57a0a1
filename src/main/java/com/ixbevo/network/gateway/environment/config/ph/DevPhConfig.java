/*
 * Describes a development gateway environment through EnvironmentConfig as a set of constant
 * getters with no shared mutable state of its own. It intercepts the full 32-host list across the
 * test, uat, staging and production names, and it points its web and user API URLs at test-tier
 * hosts. Its key material is the shared RSA-2048 table plus a base64 key string, which it shares
 * with the staging configs. A null pin config leaves pinning off.
 */
package com.ixbevo.network.gateway.environment.config.ph;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class DevPhConfig implements EnvironmentConfig {
   @Override
   @NotNull
   public final InterceptHostConfig getHostConfig() {
      // Same 32-name layout as the other multi-tier lists: for each of test, uat, staging and the
      // bare production names, it lists api, file and wallet hosts, gw0 and gw1 wsa hosts, the
      // userapi host, and gw0 and gw1 api hosts. A new list is created per call.
      return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.paygate-ph.example",
            "file.gw.test.paygate-ph.example", "wsa.spm.test.wallet.paygate-ph.example", "api.gw.uat.paygate-ph.example",
            "file.gw.uat.paygate-ph.example", "wsa.spm.uat.wallet.paygate-ph.example", "api.gw.staging.paygate-ph.example",
            "file.gw.staging.paygate-ph.example", "wsa.spm.staging.wallet.paygate-ph.example", "api.gw.paygate-ph.example",
            "file.gw.paygate-ph.example", "wsa.spm.wallet.paygate-ph.example", "gw0.wsa.pps.test.userpay-ph.example",
            "gw0.wsa.pps.uat.userpay-ph.example", "gw0.wsa.pps.staging.userpay-ph.example", "gw0.wsa.pps.userpay-ph.example",
            "gw1.wsa.pps.test.userpay-ph.example", "gw1.wsa.pps.uat.userpay-ph.example", "gw1.wsa.pps.staging.userpay-ph.example",
            "gw1.wsa.pps.userpay-ph.example", "userapi.gw.test.userpay-ph.example", "userapi.gw.uat.userpay-ph.example",
            "userapi.gw.staging.userpay-ph.example", "userapi.gw.userpay-ph.example", "gw0.api.gw.test.paygate-ph.example",
            "gw0.api.gw.uat.paygate-ph.example", "gw0.api.gw.staging.paygate-ph.example", "gw0.api.gw.paygate-ph.example",
            "gw1.api.gw.test.paygate-ph.example", "gw1.api.gw.uat.paygate-ph.example", "gw1.api.gw.staging.paygate-ph.example",
            "gw1.api.gw.paygate-ph.example"}));
   }

   @Override
   @NotNull
   public final TreeMap<Integer, String> getCodeMap() {
      TreeMap<Integer, String> keys = RsaPublicKeyTable.rsa2048PublicKeys;
      // Returns the static RSA-2048 table reference, not a copy, so mutations by a caller reach
      // every config sharing it.
      return RsaPublicKeyTable.rsa2048PublicKeys;
   }

   @Override
   public final int getEnvironmentId() {
      // Id 1001 is shared with every other non-live config here.
      return 1001;
   }

   @Override
   @NotNull
   public final String getApiUrl() {
      return "https://api-dev.test.paygate-vn.example";
   }

   @Override
   @NotNull
   public final String getWebUrl() {
      // The web URL is the test-tier api host, which is included in the intercept list.
      return "https://api.gw.test.paygate-ph.example";
   }

   @Override
   @NotNull
   public final String getDisplayName() {
      // Display label only; the type code below is what differs numerically from the other
      // configs.
      return "Dev";
   }

   @Override
   @Nullable
   public final ServerCertConfig getPinConfig() {
      // Null pin config: no certificate pins are applied for this environment.
      return null;
   }

   @Override
   @NotNull
   public final String getPublicKey() {
      // Same base64 key literal as LiveStagingPhConfig and StagingPhConfig but a different one
      // from LivePhConfig.
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuQPEd6OH6Z8ZRoj+E9z1N5B6ihAvRg69fn5vw/Tgk0JNrXDwUiMNNcbzLn96NhheGlhRP4VM9e/UuUlNE/OQ6sxmmUAfSfBzY5UEnpL9en7BrbaHYk/SagMZ2SWqT1NWuo9dUe0zyTFMw8aEm9vViBvV24//ZZF2tnmrwH3OV8+vy7aLeHbLcgZRaGABZI+VvSq/YCxsCZjuba3zX/fH+7BfmIKxx+4mXHEYwixhkqUROlthGv4VB8pAEUU6uYAOrCAeFY4truyBx+abWCjfMMRMYQn6uUqbPgA47YKHXvMSCcpiKF/C+jQ+Cz14NB1A3945A57O72t+kvTR+nJI3QIDAQAB";
   }

   @Override
   public final int getType() {
      // Type 2, the lowest of the distinct type codes (2 through 7) used across this document.
      return 2;
   }

   @Override
   @NotNull
   public final String getUserApiUrl() {
      // Test-tier userapi host, matching the tier of the web URL.
      return "https://userapi.gw.test.userpay-ph.example";
   }
}
