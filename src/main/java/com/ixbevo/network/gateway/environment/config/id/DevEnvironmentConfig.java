/*
 * Supplies fixed settings for one environment through EnvironmentConfig: an environment id, a key
 * table, three base URLs, a public key, a display name, a type number, an absent pin configuration
 * and a list of hosts wrapped in InterceptHostConfig. Each getter returns either a constant or a
 * newly built object, so the class holds no state and its methods may be called in any order.
 * Apart from the API URL, display name and type, every value it returns equals the one
 * TestEnvironmentConfig returns.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DevEnvironmentConfig implements EnvironmentConfig {
    /**
     * Test, Staging, Live Staging and TestStable return 1001 as well, and only Live returns 1000,
     * so this id on its own cannot tell Dev from those four; getType can.
     */
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    /**
     * Hands back the static table itself, not a copy, so every class here that returns
     * RSA_PUBLIC_KEYS shares one map instance and a change made through any of them is seen by
     * all.
     */
    @NotNull
    @Override
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.RSA_PUBLIC_KEYS;
    }

    @NotNull
    @Override
    public final String getApiUrl() {
        // This is the only URL in the class that names a dev host; the web and user API URLs below
        // point at the test hosts.
        return "https://api-dev.test.corewallet-th.example";
    }

    @NotNull
    @Override
    public final String getWebUrl() {
        return "https://api.gw.test.corewallet-id.example";
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        return null;
    }

    /**
     * Builds a new 32-entry list and InterceptHostConfig on every call, covering the test, uat,
     * staging and unlabelled variants of each gateway host, the same list Test, Staging and Live
     * Staging build.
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
     * The literal pieces are joined at compile time into one string, so where the text is split
     * does not matter; the joined value matches the key of every class here except Live.
     */
    @NotNull
    @Override
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuTVXRmFzEMXqcLp/qDnDLJHC"
                + "Pv2Z2XvX1ikg9KGlnXTvtyARTv4/3mABIMzxAOwn8j6w+3icsW3gmHj53GvUiVudcHhz"
                + "y4iM2cf1I6YYwJfw49aK07uASGonW65RXXj79bua0eHx9tjcJtWMry4vMILFLPYD3K4c"
                + "LU2ymXCDxa2wKmwra1sIgPGRys2gNarhWWBhT9WYjdkLTZqlx1CAmW8ex3mUZjDlb9nR"
                + "dSmb69fwr10WQ2rr6pN2JWhOXG7VC08wMComXvIhnFskp4D38JcIVsvlvl0exrSz87HQ"
                + "T2uh8T+Eqecbhp3oYTtBxfaMGygp58hDc8sksFlBKgDV3wIDAQAB";
    }

    @NotNull
    @Override
    public final String getDisplayName() {
        return "Dev";
    }

    @NotNull
    @Override
    public final String getUserApiUrl() {
        return "https://userapi.gw.test.userwallet-id.example";
    }

    /**
     * No other class here returns 2 (Test 1, Live Staging 3, Live 4, Staging 6, TestStable 7), so
     * this is the value that tells Dev apart from the others sharing id 1001.
     */
    @Override
    public final int getType() {
        return 2;
    }
}
