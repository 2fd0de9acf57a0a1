/*
 * Supplies fixed settings for the test-stable environment through the EnvironmentConfig methods.
 * Its host list is narrower than the other configs', naming only six test-stable hosts. All
 * results are constants or new objects, and no state is shared between calls.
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

public final class TestStableConfig implements EnvironmentConfig {
    @Override
    public final int getEnvironmentId() {
        // This is the same id that the other three configs return.
        return 1001;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "TEST-STABLE";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        // Web and API origins are the same string here, whereas the other configs use different
        // hosts for the two.
        return "https://api.gw.test-stable.northgate.example";
    }

    @Override
    @NotNull
    public final String getApiUrl() {
        return "https://api.gw.test-stable.northgate.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.test-stable.southgate.example";
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // Only six names, all test-stable hosts: api, file and wallet on northgate, userapi on
        // southgate, and the gw0 and gw1 api hosts. A fresh list is built per call.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.test-stable.northgate.example", "file.gw.test-stable.northgate.example", "wsa.spm.test-stable.wallet.northgate.example", "userapi.gw.test-stable.southgate.example", "gw0.api.gw.test-stable.northgate.example", "gw1.api.gw.test-stable.northgate.example"));
    }

    @Override
    @Nullable
    public final ServerCertConfig getPinConfig() {
        // Always null under a @Nullable contract, so callers must handle the missing value.
        return null;
    }

    @Override
    @NotNull
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA51cCKfGOZfOYSSSBZIr7KD7RLImA/EJPDiSxqdiChUHe80ceGtNDV18fAaElV6sQf/SzgDW9OLr6MYzy2OdS8nTOvvwRmNMZAT3Mhve7VRV+zeJJjbeprsuswJ2Iko9YDeVSDB1Jot/HIJyMRxBN9VZU1C0tq05v8iD5wBvJdk5jJKIuoENTMD0SN1RfNd8SCqYzsgYOk/N37Eu+OSQj5zmgXN3q7Pqo0+v4avz383elFvvHUPvvzEMgxOcl+/hh2R5LSfYBoCaQet36QwbYU7CsDho9uwKwZgPwOe/WiRaQ1cF3lRrC0GXuE27Dnoib8vyocfh5LPjRPeOZqBJGewIDAQAB";
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        // Returns the shared static map itself, so any change made through it is seen by all
        // configs.
        return RsaPublicKeyTable.rsa2048PublicKeys;
    }

    @Override
    public final int getType() {
        // Type code 7 is what separates this config from the others, which share environment id
        // 1001.
        return 7;
    }
}
