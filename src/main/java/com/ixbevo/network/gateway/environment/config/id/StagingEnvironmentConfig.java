/*
 * Supplies the settings for the staging environment: id 1001, the RSA_PUBLIC_KEYS table, staging
 * API, web and user API URLs, the key the non-Live classes share, no pin configuration, and the
 * 32-host intercept list. Each getter yields a constant or an object created on that call, so the
 * class keeps no state and can be queried in any order. Only its API URL, display name and type
 * differ from LiveStagingEnvironmentConfig, whose web and user API URLs are the same strings.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class StagingEnvironmentConfig implements EnvironmentConfig {
    /**
     * Shared with Dev, Test, Live Staging and TestStable, so code that keys on this id alone will
     * treat all five alike; getType distinguishes them.
     */
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    /**
     * Returns the very map held in the static field, not a copy; the same instance reaches callers
     * of Dev, Test, Live Staging and TestStable.
     */
    @NotNull
    @Override
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.RSA_PUBLIC_KEYS;
    }

    /**
     * Differs from Live Staging's API host although both classes use the same staging web and user
     * API URLs.
     */
    @NotNull
    @Override
    public final String getApiUrl() {
        return "https://apiv2.staging.corewallet-th.example";
    }

    @NotNull
    @Override
    public final String getWebUrl() {
        return "https://api.gw.staging.corewallet-id.example";
    }

    /**
     * Written as concatenated literals that become a single compile-time string, equal to the key
     * of every class here other than Live.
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
        return "Staging";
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
     * Each call allocates a new list of 32 hosts and a new InterceptHostConfig; the list holds the
     * test, uat, staging and unlabelled form of every gateway host, as in Dev, Test and Live
     * Staging.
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
     * 6 appears in no other class here, which separates Staging from Live Staging (3).
     */
    @Override
    public final int getType() {
        return 6;
    }
}
