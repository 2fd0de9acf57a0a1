/*
 * Returns fixed endpoint, identity and key values for one environment through the
 * EnvironmentConfig getters, with no fields, no state and no required call order. The three base
 * URLs and the host list all point at one domain family, which differs from the family used by the
 * Malaysia configs. The host list is wrapped in a new InterceptHostConfig on each call. The code
 * map and public key come from constant data, and the code map is a table shared with other
 * configs.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Final and stateless, so every instance returns the same values and instances are
 * interchangeable.
 */
public final class IndonesiaUatConfig implements EnvironmentConfig {

    @Override
    @NotNull
    public final String getApiUrl() {
        return "https://api.uat.walletgw-c.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.uat.walletgw-a.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.uat.paysvc-a.example";
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "UAT";
    }

    /**
     * 1001 is shared by every non-live config shown; only the Malaysia live config returns 1000,
     * so this id alone cannot tell this environment from the other 1001 configs.
     */
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    /**
     * 5 differs from the type of each other config shown (1, 2, 3, 4 and 6), so this value tells
     * this environment apart where the environment id cannot.
     */
    @Override
    public final int getType() {
        return 5;
    }

    /**
     * No ServerCertConfig is built here, and the getter carries no NotNull annotation, so callers
     * must handle a null result.
     */
    @Override
    public final ServerCertConfig getPinConfig() {
        return null;
    }

    /**
     * A fresh InterceptHostConfig is built on every call from 32 hosts: eight service host
     * prefixes, each in a test, uat, staging and unsuffixed variant, so this UAT config covers all
     * four tiers of its domain family.
     */
    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.walletgw-a.example", "file.gw.test.walletgw-a.example", "wsa.spm.test.wallet.walletgw-a.example", "api.gw.uat.walletgw-a.example", "file.gw.uat.walletgw-a.example", "wsa.spm.uat.wallet.walletgw-a.example", "api.gw.staging.walletgw-a.example", "file.gw.staging.walletgw-a.example", "wsa.spm.staging.wallet.walletgw-a.example", "api.gw.walletgw-a.example", "file.gw.walletgw-a.example", "wsa.spm.wallet.walletgw-a.example", "gw0.wsa.pps.test.paysvc-a.example", "gw0.wsa.pps.uat.paysvc-a.example", "gw0.wsa.pps.staging.paysvc-a.example", "gw0.wsa.pps.paysvc-a.example", "gw1.wsa.pps.test.paysvc-a.example", "gw1.wsa.pps.uat.paysvc-a.example", "gw1.wsa.pps.staging.paysvc-a.example", "gw1.wsa.pps.paysvc-a.example", "userapi.gw.test.paysvc-a.example", "userapi.gw.uat.paysvc-a.example", "userapi.gw.staging.paysvc-a.example", "userapi.gw.paysvc-a.example", "gw0.api.gw.test.walletgw-a.example", "gw0.api.gw.uat.walletgw-a.example", "gw0.api.gw.staging.walletgw-a.example", "gw0.api.gw.walletgw-a.example", "gw1.api.gw.test.walletgw-a.example", "gw1.api.gw.uat.walletgw-a.example", "gw1.api.gw.staging.walletgw-a.example", "gw1.api.gw.walletgw-a.example"}));
    }

    /**
     * Returns the static rsa2048PublicKeys map itself, not a copy, so a change made through the
     * returned TreeMap is seen by every config that returns the same field.
     */
    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        TreeMap<Integer, String> table = RsaPublicKeyTable.rsa2048PublicKeys;
        return RsaPublicKeyTable.rsa2048PublicKeys;
    }

    /**
     * A fixed base64 key string that differs from the string returned by each Malaysia config.
     */
    @Override
    @NotNull
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuTVXRmFzEMXqcLp/qDnDLJHCPv2Z2XvX1ikg9KGlnXTvtyARTv4/3mABIMzxAOwn8j6w+3icsW3gmHj53GvUiVudcHhzy4iM2cf1I6YYwJfw49aK07uASGonW65RXXj79bua0eHx9tjcJtWMry4vMILFLPYD3K4cLU2ymXCDxa2wKmwra1sIgPGRys2gNarhWWBhT9WYjdkLTZqlx1CAmW8ex3mUZjDlb9nRdSmb69fwr10WQ2rr6pN2JWhOXG7VC08wMComXvIhnFskp4D38JcIVsvlvl0exrSz87HQT2uh8T+Eqecbhp3oYTtBxfaMGygp58hDc8sksFlBKgDV3wIDAQAB";
    }
}
