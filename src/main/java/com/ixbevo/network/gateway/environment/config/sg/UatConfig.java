/*
 * Supplies fixed settings for the UAT environment through the EnvironmentConfig methods: three
 * base URLs, a 32-name host list in an InterceptHostConfig, a Base64 public key, the shared RSA
 * key table and two integer codes. Each method returns a constant or a newly built object, so
 * calls may come in any order and give equal results each time.
 */
package com.ixbevo.network.gateway.environment.config.sg;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

public final class UatConfig implements EnvironmentConfig {
    @Override
    public final int getEnvironmentId() {
        // This matches the id in the staging, test and test-stable configs, so it does not single
        // out UAT.
        return 1001;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "UAT";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        // The web origin is a UAT northgate host, and that host is included in the getHostConfig
        // list.
        return "https://api.gw.uat.northgate.example";
    }

    @Override
    @NotNull
    public final String getApiUrl() {
        // The API origin is on the eastgate host family, not northgate like the web origin, so it
        // cannot be built from getWebUrl.
        return "https://api.uat.eastgate.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        // The user API origin is a UAT southgate host, and it also appears in the host list below.
        return "https://userapi.gw.uat.southgate.example";
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // This builds a new list and wrapper per call. The 32 names cover test, uat, staging and
        // unqualified variants of every host family, not UAT alone, and equal the lists in
        // StagingConfig and TestConfig.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.test.northgate.example", "file.gw.test.northgate.example", "wsa.spm.test.wallet.northgate.example", "api.gw.uat.northgate.example", "file.gw.uat.northgate.example", "wsa.spm.uat.wallet.northgate.example", "api.gw.staging.northgate.example", "file.gw.staging.northgate.example", "wsa.spm.staging.wallet.northgate.example", "api.gw.northgate.example", "file.gw.northgate.example", "wsa.spm.wallet.northgate.example", "gw0.wsa.pps.test.southgate.example", "gw0.wsa.pps.uat.southgate.example", "gw0.wsa.pps.staging.southgate.example", "gw0.wsa.pps.southgate.example", "gw1.wsa.pps.test.southgate.example", "gw1.wsa.pps.uat.southgate.example", "gw1.wsa.pps.staging.southgate.example", "gw1.wsa.pps.southgate.example", "userapi.gw.test.southgate.example", "userapi.gw.uat.southgate.example", "userapi.gw.staging.southgate.example", "userapi.gw.southgate.example", "gw0.api.gw.test.northgate.example", "gw0.api.gw.uat.northgate.example", "gw0.api.gw.staging.northgate.example", "gw0.api.gw.northgate.example", "gw1.api.gw.test.northgate.example", "gw1.api.gw.uat.northgate.example", "gw1.api.gw.staging.northgate.example", "gw1.api.gw.northgate.example"));
    }

    @Override
    @Nullable
    public final ServerCertConfig getPinConfig() {
        // Always null, though @Nullable permits a ServerCertConfig, so callers need a null branch.
        return null;
    }

    @Override
    @NotNull
    public final String getPublicKey() {
        // The same Base64 value appears in all four configs, so changing it here affects UAT only.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA51cCKfGOZfOYSSSBZIr7KD7RLImA/EJPDiSxqdiChUHe80ceGtNDV18fAaElV6sQf/SzgDW9OLr6MYzy2OdS8nTOvvwRmNMZAT3Mhve7VRV+zeJJjbeprsuswJ2Iko9YDeVSDB1Jot/HIJyMRxBN9VZU1C0tq05v8iD5wBvJdk5jJKIuoENTMD0SN1RfNd8SCqYzsgYOk/N37Eu+OSQj5zmgXN3q7Pqo0+v4avz383elFvvHUPvvzEMgxOcl+/hh2R5LSfYBoCaQet36QwbYU7CsDho9uwKwZgPwOe/WiRaQ1cF3lRrC0GXuE27Dnoib8vyocfh5LPjRPeOZqBJGewIDAQAB";
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        // The shared static TreeMap is returned without copying, so mutations through it affect
        // every config. Keys iterate in ascending Integer order.
        return RsaPublicKeyTable.rsa2048PublicKeys;
    }

    @Override
    public final int getType() {
        // Type code 5 is what distinguishes UAT from the configs returning 6, 1 and 7.
        return 5;
    }
}
