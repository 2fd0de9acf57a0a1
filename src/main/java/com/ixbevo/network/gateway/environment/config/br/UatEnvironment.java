/*
 * Supplies fixed settings for the UAT gateway: API, user API and web URLs, a label, a type code
 * and an environment id, an InterceptHostConfig built from a host list, an RSA key map and a key
 * string. Each getter returns a literal or constructs a new object and touches no instance state,
 * so call order does not matter.
 */
package com.ixbevo.network.gateway.environment.config.br;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class UatEnvironment implements EnvironmentConfig {
    @Override
    public int getType() {
        // Type code 5; among the classes here only this value differs, because getEnvironmentId
        // returns 1001 for all of them.
        return 5;
    }

    @Override
    @NotNull
    public String getApiUrl() {
        return "https://api.gw.uat.demo-wallet.example";
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return "UAT";
    }

    @Override
    public ServerCertConfig getPinConfig() {
        // Returns null, giving no ServerCertConfig for UAT, and callers must allow for that since
        // this getter is not @NotNull.
        return null;
    }

    @Override
    @NotNull
    public String getUserApiUrl() {
        return "https://userapi.gw.uat.demo-wallet.example";
    }

    @Override
    @NotNull
    public InterceptHostConfig getHostConfig() {
        // A new list of 32 hosts is created per call, spanning the test, uat, staging and
        // unsuffixed names rather than UAT alone. It is the same list used by StagingEnvironment
        // and TestEnvironment.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.test.demo-wallet.example", "file.gw.test.demo-wallet.example", "wsa.spm.wallet.test.demo-wallet.example", "api.gw.uat.demo-wallet.example", "file.gw.uat.demo-wallet.example", "wsa.spm.wallet.uat.demo-wallet.example", "api.gw.staging.demo-wallet.example", "file.gw.stagin.demo-wallet.example", "wsa.spm.wallet.staging.demo-wallet.example", "api.gw.demo-wallet.example", "file.gw.demo-wallet.example", "wsa.spm.wallet.demo-wallet.example", "gw0.wsa.pps.test.demo-wallet.example", "gw0.wsa.pps.uat.demo-wallet.example", "gw0.wsa.pps.staging.demo-wallet.example", "gw0.wsa.pps.demo-wallet.example", "gw1.wsa.pps.test.demo-wallet.example", "gw1.wsa.pps.uat.demo-wallet.example", "gw1.wsa.pps.staging.demo-wallet.example", "gw1.wsa.pps.demo-wallet.example", "userapi.gw.test.demo-wallet.example", "userapi.gw.uat.demo-wallet.example", "userapi.gw.staging.demo-wallet.example", "userapi.gw.demo-wallet.example", "gw0.api.gw.test.demo-wallet.example", "gw0.api.gw.uat.demo-wallet.example", "gw0.api.gw.staging.demo-wallet.example", "gw0.api.gw.demo-wallet.example", "gw1.api.gw.test.demo-wallet.example", "gw1.api.gw.uat.demo-wallet.example", "gw1.api.gw.staging.demo-wallet.example", "gw1.api.gw.demo-wallet.example"));
    }

    @Override
    public int getEnvironmentId() {
        return 1001;
    }

    @Override
    @NotNull
    public TreeMap<Integer, String> getCodeMap() {
        TreeMap<Integer, String> rsa2048PublicKeys = RsaPublicKeyTable.rsa2048PublicKeys;
        // Hands out the static map instance directly, so a caller that alters it affects every
        // environment returning it.
        return rsa2048PublicKeys;
    }

    @Override
    @NotNull
    public String getWebUrl() {
        // Matches getApiUrl; UAT uses one base address for both.
        return "https://api.gw.uat.demo-wallet.example";
    }

    @Override
    @NotNull
    public String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs+wLkxPr2kvf6DZRMJ9OUf3HUdax/wyRlTpyguDL9Begc18iG5DrbB+w3qvdoIfTe1w7J95aKy2BxxVMcjjNR9JOIvnuFj3CnILDPOOccJIgFR3ha+TfkIaJDx8Aoa9Tw53Nu50UQQ6dRPp+1hzL8tOiGkzQIlMNOf63t/8hQ2BUCuIzMzeRDnIDniBxlkYWW8wfBq0s7e8S6EZqrBpNC47JZ82nOJcV2KrkmtDqlXeJUxLs03nBe3vZ2XEURgyhCLuIFWEUJXKbc8SIfptLn2hyVlMxeGNqMAMHeSKQj49xnSXVUR7m0SHDAn5HDid7ly1u7WlMvg9aAmQ5w4klFwIDAQAB";
    }
}
