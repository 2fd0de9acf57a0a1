/*
 * Supplies the settings for a staging-side environment with its own API host and display name. It
 * shares id 1001, the RSA_PUBLIC_KEYS table, the common public key, the absent pin configuration
 * and the 32-host intercept list with Dev, Test and Staging. Its web and user API URLs equal those
 * of StagingEnvironmentConfig, so the two differ only in API URL, display name and type. Every
 * getter returns a constant or a newly created object, so nothing depends on call order.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LiveStagingEnvironmentConfig implements EnvironmentConfig {
    /**
     * Same id as Dev, Test, Staging and TestStable; getType is what separates Live Staging from
     * them.
     */
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    /**
     * The shared static map is returned as is, so this class and the other 1001 classes read and
     * could alter one and the same table.
     */
    @NotNull
    @Override
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.RSA_PUBLIC_KEYS;
    }

    /**
     * The API host is the only staging URL in this class that differs from
     * StagingEnvironmentConfig.
     */
    @NotNull
    @Override
    public final String getApiUrl() {
        return "https://api.livestaging.corewallet-th.example";
    }

    /**
     * Identical to the web URL of StagingEnvironmentConfig, so both classes talk to one web
     * gateway.
     */
    @NotNull
    @Override
    public final String getWebUrl() {
        return "https://api.gw.staging.corewallet-id.example";
    }

    /**
     * Compile-time concatenation turns the pieces into one string; joined, it equals the key
     * returned by Dev, Test, Staging and TestStable.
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
        return "Live Staging";
    }

    @NotNull
    @Override
    public final String getUserApiUrl() {
        return "https://userapi.gw.staging.userwallet-id.example";
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        return null;
    }

    /**
     * A fresh 32-entry list and wrapper are built on each call; the entries span test, uat,
     * staging and unlabelled hosts and match those of Dev, Test and Staging.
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
     * 3 belongs to this class alone here, which is how it is told apart from Staging (6) despite
     * their shared URLs.
     */
    @Override
    public final int getType() {
        return 3;
    }
}
