/*
 * Supplies the dev gateway settings for the sg set: a key string, identifiers, three base URLs,
 * the shared test key table, an intercept host list and null pins. The class keeps no state, so
 * each getter returns a literal or a static table; getHostConfig alone builds a new
 * InterceptHostConfig on every call. Its key string and host list are equal to those of
 * SgLiveStagingEnvironment, while the URLs, display name and type differ.
 */
package com.ixbevo.network.gateway.environment.config.sg;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SgDevEnvironment implements EnvironmentConfig {
    @Override
    @NotNull
    public final String getPublicKey() {
        // A different literal from the ph classes; SgLiveStagingEnvironment returns the identical
        // string.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA51cCKfGOZfOYSSSBZIr7KD7RLImA/EJPDiSxqdiChUHe80ceGtNDV18fAaElV6sQf/SzgDW9OLr6MYzy2OdS8nTOvvwRmNMZAT3Mhve7VRV+zeJJjbeprsuswJ2Iko9YDeVSDB1Jot/HIJyMRxBN9VZU1C0tq05v8iD5wBvJdk5jJKIuoENTMD0SN1RfNd8SCqYzsgYOk/N37Eu+OSQj5zmgXN3q7Pqo0+v4avz383elFvvHUPvvzEMgxOcl+/hh2R5LSfYBoCaQet36QwbYU7CsDho9uwKwZgPwOe/WiRaQ1cF3lRrC0GXuE27Dnoib8vyocfh5LPjRPeOZqBJGewIDAQAB";
    }

    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "Dev";
    }

    @Override
    public final int getType() {
        // Unique among the getType values shown, while the id 1001 below is shared, so callers
        // tell environments apart by this number.
        return 2;
    }

    @Override
    @NotNull
    public final String getApiUrl() {
        // This URL's host is absent from the intercept list; the hosts of getWebUrl and
        // getUserApiUrl are present.
        return "https://api-dev.test.payhub-two.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.test.payhub-three.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.test.walletco-three.example";
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        // Returns the shared static testKeys instance, not a copy, so a mutation here would reach
        // every test-stage class.
        return RsaPublicKeyTable.testKeys;
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // Builds 32 names per call in the same order as the ph lists but on the sg domains: api,
        // file and wallet hosts for the test, uat and staging stages and the bare domain, then
        // gw0/gw1 and user-API hosts for the same four.
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.payhub-three.example", "file.gw.test.payhub-three.example", "wsa.spm.test.wallet.payhub-three.example", "api.gw.uat.payhub-three.example", "file.gw.uat.payhub-three.example", "wsa.spm.uat.wallet.payhub-three.example", "api.gw.staging.payhub-three.example", "file.gw.staging.payhub-three.example", "wsa.spm.staging.wallet.payhub-three.example", "api.gw.payhub-three.example", "file.gw.payhub-three.example", "wsa.spm.wallet.payhub-three.example", "gw0.wsa.pps.test.walletco-three.example", "gw0.wsa.pps.uat.walletco-three.example", "gw0.wsa.pps.staging.walletco-three.example", "gw0.wsa.pps.walletco-three.example", "gw1.wsa.pps.test.walletco-three.example", "gw1.wsa.pps.uat.walletco-three.example", "gw1.wsa.pps.staging.walletco-three.example", "gw1.wsa.pps.walletco-three.example", "userapi.gw.test.walletco-three.example", "userapi.gw.uat.walletco-three.example", "userapi.gw.staging.walletco-three.example", "userapi.gw.walletco-three.example", "gw0.api.gw.test.payhub-three.example", "gw0.api.gw.uat.payhub-three.example", "gw0.api.gw.staging.payhub-three.example", "gw0.api.gw.payhub-three.example", "gw1.api.gw.test.payhub-three.example", "gw1.api.gw.uat.payhub-three.example", "gw1.api.gw.staging.payhub-three.example", "gw1.api.gw.payhub-three.example"}));
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        // Null means no pins; callers must check before using the result.
        return null;
    }
}
