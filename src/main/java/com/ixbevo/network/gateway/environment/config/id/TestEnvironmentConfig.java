/*
 * Supplies the settings for the test environment: id 1001, the shared RSA_PUBLIC_KEYS table, test
 * API, web and user API URLs, the common public key, no pin configuration and the 32-host
 * intercept list. Getters return constants or newly created objects, so the class holds no state
 * and imposes no call order. DevEnvironmentConfig returns the same web URL, user API URL, key,
 * table and host list, and differs only in API URL, display name and type.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class TestEnvironmentConfig implements EnvironmentConfig {
    /**
     * Also returned by Dev, Staging, Live Staging and TestStable; only Live returns a different
     * id.
     */
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    /**
     * The static map is shared by reference with the other 1001 classes, so nothing here isolates
     * this environment's table from theirs.
     */
    @NotNull
    @Override
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.RSA_PUBLIC_KEYS;
    }

    /**
     * Dev uses a separate dev API host; the test web and user API URLs below are the same ones Dev
     * returns.
     */
    @NotNull
    @Override
    public final String getApiUrl() {
        return "https://apiv2.test.corewallet-th.example";
    }

    @NotNull
    @Override
    public final String getWebUrl() {
        return "https://api.gw.test.corewallet-id.example";
    }

    /**
     * The literals are joined into one string at compile time; the result equals the key in Dev,
     * Staging, Live Staging and TestStable.
     */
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
        return "Test";
    }

    @NotNull
    @Override
    public final String getUserApiUrl() {
        return "https://userapi.gw.test.userwallet-id.example";
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        return null;
    }

    /**
     * Rebuilt on every call as a new 32-entry list: test, uat, staging and unlabelled variants of
     * each gateway host, the same entries as in Dev, Staging and Live Staging.
     */
    @NotNull
    @Override
    public final InterceptHostConfig getHostConfig() {
        return new InterceptHostConfig(CollectionsKt.listOf(
                "api.gw.test.corewallet-id.example",
                "file.gw.test.corewallet-id.example",
                "wsa.spm.test.wallet.corewallet-id.example",
                "api.gw.uat.corewallet-id.example",
                "file.gw.uat.corewallet-id.example",
                "wsa.spm.uat.wallet.corewallet-id.example",
                "api.gw.staging.corewallet-id.example",
                "file.gw.staging.corewallet-id.example",
                "wsa.spm.staging.wallet.corewallet-id.example",
                "api.gw.corewallet-id.example",
                "file.gw.corewallet-id.example",
                "wsa.spm.wallet.corewallet-id.example",
                "gw0.wsa.pps.test.userwallet-id.example",
                "gw0.wsa.pps.uat.userwallet-id.example",
                "gw0.wsa.pps.staging.userwallet-id.example",
                "gw0.wsa.pps.userwallet-id.example",
                "gw1.wsa.pps.test.userwallet-id.example",
                "gw1.wsa.pps.uat.userwallet-id.example",
                "gw1.wsa.pps.staging.userwallet-id.example",
                "gw1.wsa.pps.userwallet-id.example",
                "userapi.gw.test.userwallet-id.example",
                "userapi.gw.uat.userwallet-id.example",
                "userapi.gw.staging.userwallet-id.example",
                "userapi.gw.userwallet-id.example",
                "gw0.api.gw.test.corewallet-id.example",
                "gw0.api.gw.uat.corewallet-id.example",
                "gw0.api.gw.staging.corewallet-id.example",
                "gw0.api.gw.corewallet-id.example",
                "gw1.api.gw.test.corewallet-id.example",
                "gw1.api.gw.uat.corewallet-id.example",
                "gw1.api.gw.staging.corewallet-id.example",
                "gw1.api.gw.corewallet-id.example"
        ));
    }

    /**
     * Test is the only class here returning 1, the lowest type value used.
     */
    @Override
    public final int getType() {
        return 1;
    }
}
