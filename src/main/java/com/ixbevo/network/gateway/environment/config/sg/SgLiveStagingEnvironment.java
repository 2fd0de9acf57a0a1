/*
 * Supplies the sg live-staging gateway settings: a key string, identifiers, three base URLs on the
 * staging stage, the shared test key table, a host list for interception and null pins. No fields
 * are kept, so each getter returns a literal or a static table, and getHostConfig builds a new
 * InterceptHostConfig on each call. Apart from URLs, display name and type, its values equal those
 * of SgDevEnvironment, not SgLiveEnvironment.
 */
package com.ixbevo.network.gateway.environment.config.sg;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SgLiveStagingEnvironment implements EnvironmentConfig {
    @Override
    @NotNull
    public final String getPublicKey() {
        // Identical to the SgDevEnvironment literal and different from the one SgLiveEnvironment
        // returns.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA51cCKfGOZfOYSSSBZIr7KD7RLImA/EJPDiSxqdiChUHe80ceGtNDV18fAaElV6sQf/SzgDW9OLr6MYzy2OdS8nTOvvwRmNMZAT3Mhve7VRV+zeJJjbeprsuswJ2Iko9YDeVSDB1Jot/HIJyMRxBN9VZU1C0tq05v8iD5wBvJdk5jJKIuoENTMD0SN1RfNd8SCqYzsgYOk/N37Eu+OSQj5zmgXN3q7Pqo0+v4avz383elFvvHUPvvzEMgxOcl+/hh2R5LSfYBoCaQet36QwbYU7CsDho9uwKwZgPwOe/WiRaQ1cF3lRrC0GXuE27Dnoib8vyocfh5LPjRPeOZqBJGewIDAQAB";
    }

    @Override
    public final int getEnvironmentId() {
        // Returns 1001 like the test stages, not the 1000 returned by SgLiveEnvironment; getType
        // (3) is what sets this class apart.
        return 1001;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "Live Staging";
    }

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    @NotNull
    public final String getApiUrl() {
        // The host of this URL does not appear in the intercept list; the staging web and user-API
        // hosts do.
        return "https://api.livestaging.payhub-two.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.staging.payhub-three.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.staging.walletco-three.example";
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        // Uses the shared testKeys map, like every non-live class here, rather than sgLiveKeys;
        // the static instance is returned directly.
        return RsaPublicKeyTable.testKeys;
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // The same 32 names in the same order as SgDevEnvironment, so this staging class also
        // intercepts the test, uat and bare-domain hosts, not just the staging ones.
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.payhub-three.example", "file.gw.test.payhub-three.example", "wsa.spm.test.wallet.payhub-three.example", "api.gw.uat.payhub-three.example", "file.gw.uat.payhub-three.example", "wsa.spm.uat.wallet.payhub-three.example", "api.gw.staging.payhub-three.example", "file.gw.staging.payhub-three.example", "wsa.spm.staging.wallet.payhub-three.example", "api.gw.payhub-three.example", "file.gw.payhub-three.example", "wsa.spm.wallet.payhub-three.example", "gw0.wsa.pps.test.walletco-three.example", "gw0.wsa.pps.uat.walletco-three.example", "gw0.wsa.pps.staging.walletco-three.example", "gw0.wsa.pps.walletco-three.example", "gw1.wsa.pps.test.walletco-three.example", "gw1.wsa.pps.uat.walletco-three.example", "gw1.wsa.pps.staging.walletco-three.example", "gw1.wsa.pps.walletco-three.example", "userapi.gw.test.walletco-three.example", "userapi.gw.uat.walletco-three.example", "userapi.gw.staging.walletco-three.example", "userapi.gw.walletco-three.example", "gw0.api.gw.test.payhub-three.example", "gw0.api.gw.uat.payhub-three.example", "gw0.api.gw.staging.payhub-three.example", "gw0.api.gw.payhub-three.example", "gw1.api.gw.test.payhub-three.example", "gw1.api.gw.uat.payhub-three.example", "gw1.api.gw.staging.payhub-three.example", "gw1.api.gw.payhub-three.example"}));
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        // Null means no pin configuration, unlike SgLiveEnvironment; callers must check for null.
        return null;
    }
}
