/*
 * Supplies fixed settings for the staging gateway: base URLs for the API, user API and web, a
 * display label, a type code and an environment id, a host list wrapped in InterceptHostConfig, an
 * RSA key map and a key string. Every getter either returns a constant or builds a new object. The
 * class keeps no state of its own, so an instance can be shared and its methods called in any
 * order.
 */
package com.ixbevo.network.gateway.environment.config.br;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class StagingEnvironment implements EnvironmentConfig {
    @Override
    public int getType() {
        // Type code 6 sets this class apart from the other environment classes here, which return
        // 1, 5 and 7, while getEnvironmentId gives all four the same 1001.
        return 6;
    }

    @Override
    @NotNull
    public String getApiUrl() {
        return "https://api.gw.staging.demo-wallet.example";
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return "Staging";
    }

    @Override
    public ServerCertConfig getPinConfig() {
        // Staging supplies no ServerCertConfig, and because this method is not marked @NotNull,
        // callers have to handle the null.
        return null;
    }

    @Override
    @NotNull
    public String getUserApiUrl() {
        return "https://userapi.gw.staging.demo-wallet.example";
    }

    @Override
    @NotNull
    public InterceptHostConfig getHostConfig() {
        // Builds a new 32-entry list on each call, and the list is not limited to staging hosts:
        // it also covers test, uat and the unsuffixed hosts. TestEnvironment and UatEnvironment
        // pass the same list.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.test.demo-wallet.example", "file.gw.test.demo-wallet.example", "wsa.spm.wallet.test.demo-wallet.example", "api.gw.uat.demo-wallet.example", "file.gw.uat.demo-wallet.example", "wsa.spm.wallet.uat.demo-wallet.example", "api.gw.staging.demo-wallet.example", "file.gw.stagin.demo-wallet.example", "wsa.spm.wallet.staging.demo-wallet.example", "api.gw.demo-wallet.example", "file.gw.demo-wallet.example", "wsa.spm.wallet.demo-wallet.example", "gw0.wsa.pps.test.demo-wallet.example", "gw0.wsa.pps.uat.demo-wallet.example", "gw0.wsa.pps.staging.demo-wallet.example", "gw0.wsa.pps.demo-wallet.example", "gw1.wsa.pps.test.demo-wallet.example", "gw1.wsa.pps.uat.demo-wallet.example", "gw1.wsa.pps.staging.demo-wallet.example", "gw1.wsa.pps.demo-wallet.example", "userapi.gw.test.demo-wallet.example", "userapi.gw.uat.demo-wallet.example", "userapi.gw.staging.demo-wallet.example", "userapi.gw.demo-wallet.example", "gw0.api.gw.test.demo-wallet.example", "gw0.api.gw.uat.demo-wallet.example", "gw0.api.gw.staging.demo-wallet.example", "gw0.api.gw.demo-wallet.example", "gw1.api.gw.test.demo-wallet.example", "gw1.api.gw.uat.demo-wallet.example", "gw1.api.gw.staging.demo-wallet.example", "gw1.api.gw.demo-wallet.example"));
    }

    @Override
    public int getEnvironmentId() {
        return 1001;
    }

    @Override
    @NotNull
    public TreeMap<Integer, String> getCodeMap() {
        // Returns the shared static map itself rather than a copy, so any change made through it
        // is seen by every environment that returns it.
        TreeMap<Integer, String> rsa2048PublicKeys = RsaPublicKeyTable.rsa2048PublicKeys;
        return rsa2048PublicKeys;
    }

    @Override
    @NotNull
    public String getWebUrl() {
        // Same address as getApiUrl; the web and API base URLs are not separate here.
        return "https://api.gw.staging.demo-wallet.example";
    }

    @Override
    @NotNull
    public String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs+wLkxPr2kvf6DZRMJ9OUf3HUdax/wyRlTpyguDL9Begc18iG5DrbB+w3qvdoIfTe1w7J95aKy2BxxVMcjjNR9JOIvnuFj3CnILDPOOccJIgFR3ha+TfkIaJDx8Aoa9Tw53Nu50UQQ6dRPp+1hzL8tOiGkzQIlMNOf63t/8hQ2BUCuIzMzeRDnIDniBxlkYWW8wfBq0s7e8S6EZqrBpNC47JZ82nOJcV2KrkmtDqlXeJUxLs03nBe3vZ2XEURgyhCLuIFWEUJXKbc8SIfptLn2hyVlMxeGNqMAMHeSKQj49xnSXVUR7m0SHDAn5HDid7ly1u7WlMvg9aAmQ5w4klFwIDAQAB";
    }
}
