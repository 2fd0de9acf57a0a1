/*
 * Holds constant settings for the test-stable gateway: URLs, a label, a type code, an environment
 * id, hosts for InterceptHostConfig, an RSA key map and a key string. It has no fields, and each
 * call returns a constant or a newly built object.
 */
package com.ixbevo.network.gateway.environment.config.br;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class TestStableEnvironment implements EnvironmentConfig {
    @Override
    public int getType() {
        // Type 7 is the only value that sets this class apart, since its environment id of 1001 is
        // shared with the other three classes.
        return 7;
    }

    @Override
    @NotNull
    public String getApiUrl() {
        return "https://api.gw.test-stable.demo-wallet.example";
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return "TEST-STABLE";
    }

    @Override
    public ServerCertConfig getPinConfig() {
        // There is no ServerCertConfig here, and the absent @NotNull lets the value be null.
        return null;
    }

    @Override
    @NotNull
    public String getUserApiUrl() {
        return "https://userapi.gw.test-stable.demo-wallet.example";
    }

    @Override
    @NotNull
    public InterceptHostConfig getHostConfig() {
        // Unlike the other three environment classes, this one lists only its own six test-stable
        // hosts, built afresh on each call.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.test-stable.demo-wallet.example", "file.gw.test-stable.demo-wallet.example", "wsa.spm.wallet.test-stable.demo-wallet.example", "userapi.gw.test-stable.demo-wallet.example", "gw0.api.gw.test-stable.demo-wallet.example", "gw1.api.gw.test-stable.demo-wallet.example"));
    }

    @Override
    public int getEnvironmentId() {
        return 1001;
    }

    @Override
    @NotNull
    public TreeMap<Integer, String> getCodeMap() {
        TreeMap<Integer, String> rsa2048PublicKeys = RsaPublicKeyTable.rsa2048PublicKeys;
        // The shared static table is returned without copying, so edits leak to every environment
        // that uses it.
        return rsa2048PublicKeys;
    }

    @Override
    @NotNull
    public String getWebUrl() {
        // Equal to getApiUrl.
        return "https://api.gw.test-stable.demo-wallet.example";
    }

    @Override
    @NotNull
    public String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs+wLkxPr2kvf6DZRMJ9OUf3HUdax/wyRlTpyguDL9Begc18iG5DrbB+w3qvdoIfTe1w7J95aKy2BxxVMcjjNR9JOIvnuFj3CnILDPOOccJIgFR3ha+TfkIaJDx8Aoa9Tw53Nu50UQQ6dRPp+1hzL8tOiGkzQIlMNOf63t/8hQ2BUCuIzMzeRDnIDniBxlkYWW8wfBq0s7e8S6EZqrBpNC47JZ82nOJcV2KrkmtDqlXeJUxLs03nBe3vZ2XEURgyhCLuIFWEUJXKbc8SIfptLn2hyVlMxeGNqMAMHeSKQj49xnSXVUR7m0SHDAn5HDid7ly1u7WlMvg9aAmQ5w4klFwIDAQAB";
    }
}
