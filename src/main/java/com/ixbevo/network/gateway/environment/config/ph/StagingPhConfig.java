/*
 * Describes a staging gateway environment through EnvironmentConfig with constant getters and no
 * fields, so results are the same whenever and however often they are called. It intercepts the
 * full 32-host multi-tier list and points its web and user API URLs at staging hosts. It takes key
 * material from the shared RSA-2048 table and a base64 key shared with the dev and live-staging
 * configs. A null pin config leaves certificate pinning off.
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

public final class StagingPhConfig implements EnvironmentConfig {
   @Override
   @NotNull
   public final InterceptHostConfig getHostConfig() {
      // Builds the same 32-name list as DevPhConfig and LiveStagingPhConfig. Each of the test,
      // uat, staging and bare production tiers contributes eight hosts: api, file and wallet, gw0
      // and gw1 wsa, userapi, and gw0 and gw1 api.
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
      // Returns the shared RSA-2048 table object, not a copy; a caller that changes it changes it
      // for every config returning that field.
      return RsaPublicKeyTable.rsa2048PublicKeys;
   }

   @Override
   public final int getEnvironmentId() {
      // Id 1001, the same as LiveStagingPhConfig, so callers that need to tell the two apart must
      // use the type or the display name.
      return 1001;
   }

   @Override
   @NotNull
   public final String getApiUrl() {
      return "https://api.v2.staging.paygate-vn.example";
   }

   @Override
   @NotNull
   public final String getWebUrl() {
      // The web URL is the staging-tier api host, which is in the intercept list.
      return "https://api.gw.staging.paygate-ph.example";
   }

   @Override
   @NotNull
   public final String getDisplayName() {
      // Display label; LiveStagingPhConfig uses a different one for otherwise matching staging
      // settings.
      return "Staging";
   }

   @Override
   @Nullable
   public final ServerCertConfig getPinConfig() {
      // No pin config, so connections for this environment run without certificate pins from here.
      return null;
   }

   @Override
   @NotNull
   public final String getPublicKey() {
      // The same key literal appears in DevPhConfig and LiveStagingPhConfig, so changing it here
      // changes only this class.
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuQPEd6OH6Z8ZRoj+E9z1N5B6ihAvRg69fn5vw/Tgk0JNrXDwUiMNNcbzLn96NhheGlhRP4VM9e/UuUlNE/OQ6sxmmUAfSfBzY5UEnpL9en7BrbaHYk/SagMZ2SWqT1NWuo9dUe0zyTFMw8aEm9vViBvV24//ZZF2tnmrwH3OV8+vy7aLeHbLcgZRaGABZI+VvSq/YCxsCZjuba3zX/fH+7BfmIKxx+4mXHEYwixhkqUROlthGv4VB8pAEUU6uYAOrCAeFY4truyBx+abWCjfMMRMYQn6uUqbPgA47YKHXvMSCcpiKF/C+jQ+Cz14NB1A3945A57O72t+kvTR+nJI3QIDAQAB";
   }

   @Override
   public final int getType() {
      // Type 6 is unique among the six configs shown and is the one numeric value separating this
      // class from LiveStagingPhConfig.
      return 6;
   }

   @Override
   @NotNull
   public final String getUserApiUrl() {
      // Staging-tier userapi host, matching the tier of the web URL above.
      return "https://userapi.gw.staging.userpay-ph.example";
   }
}
