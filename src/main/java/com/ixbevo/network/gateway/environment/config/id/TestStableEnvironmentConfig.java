/*
 * Supplies the settings for a test-stable environment whose URLs and intercept hosts all sit on
 * test-stable hosts, while the id, key table, public key and absent pin configuration are the same
 * as in Test. It is the only class here whose API and web URLs are the same string, and its
 * intercept list holds just the six test-stable hosts. Getters build or return values afresh, so
 * there is no state and any call order works.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class TestStableEnvironmentConfig implements EnvironmentConfig {
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    @NotNull
    @Override
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.RSA_PUBLIC_KEYS;
    }

    /**
     * Equal to getWebUrl, unlike every other class here, where the API URL sits on a different
     * host from the web URL.
     */
    @NotNull
    @Override
    public final String getApiUrl() {
        return "https://api.gw.test-stable.corewallet-id.example";
    }

    @NotNull
    @Override
    public final String getWebUrl() {
        return "https://api.gw.test-stable.corewallet-id.example";
    }

    @NotNull
    @Override
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuTVXRmFzEMXqcLp/qDnD"
                + "LJHCPv2Z2XvX1ikg9KGlnXTvtyARTv4/3mABIMzxAOwn8j6w+3icsW3gmHj53GvUiVud"
                + "cHhzy4iM2cf1I6YYwJfw49aK07uASGonW65RXXj79bua0eHx9tjcJtWMry4vMILFLPYD"
                + "3K4cLU2ymXCDxa2wKmwra1sIgPGRys2gNarhWWBhT9WYjdkLTZqlx1CAmW8ex3mUZjDl"
                + "b9nRdSmb69fwr10WQ2rr6pN2JWhOXG7VC08wMComXvIhnFskp4D38JcIVsvlvl0exrSz"
                + "87HQT2uh8T+Eqecbhp3oYTtBxfaMGygp58hDc8sksFlBKgDV3wIDAQAB";
    }

    @NotNull
    @Override
    public final String getDisplayName() {
        return "TEST-STABLE";
    }

    @NotNull
    @Override
    public final String getUserApiUrl() {
        return "https://userapi.gw.test-stable.userwallet-id.example";
    }

    /**
     * Null, as in every class here except Live; callers must allow for no pin configuration.
     */
    @Override
    public final ServerCertConfig getPinConfig() {
        return null;
    }

    /**
     * Only six hosts, none of them shared with the 32-host lists of the other classes, so hosts of
     * other test environments are not intercepted here.
     */
    @NotNull
    @Override
    public final InterceptHostConfig getHostConfig() {
        return new InterceptHostConfig(CollectionsKt.listOf(
                "api.gw.test-stable.corewallet-id.example",
                "file.gw.test-stable.corewallet-id.example",
                "wsa.spm.test-stable.wallet.corewallet-id.example",
                "userapi.gw.test-stable.userwallet-id.example",
                "gw0.api.gw.test-stable.corewallet-id.example",
                "gw1.api.gw.test-stable.corewallet-id.example"
        ));
    }

    /**
     * 7 is used by no other class here and is what distinguishes TestStable from the other 1001
     * environments.
     */
    @Override
    public final int getType() {
        return 7;
    }
}
