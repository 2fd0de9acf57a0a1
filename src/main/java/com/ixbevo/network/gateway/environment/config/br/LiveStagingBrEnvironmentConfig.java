/*
 * Supplies the Live Staging environment for registration under type 3. Its URLs are on the
 * livestaging hosts. Apart from those URLs and its type and display name, it returns the same
 * values as the Dev config: no pinning, the same 32 intercept hosts, id 1001, the same public key
 * and the rsa2048PublicKeys table.
 */
package com.ixbevo.network.gateway.environment.config.br;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LiveStagingBrEnvironmentConfig implements EnvironmentConfig {

    @Override
    public int getType() {
        // This type sits between Dev (2) and Live (4) and is the key selectEnvironment(3) finds.
        return 3;
    }

    @Override
    @NotNull
    public String getApiUrl() {
        return "https://api.gw.livestaging.acmefin-br.example";
    }

    @Override
    @NotNull
    public String getWebUrl() {
        // The web URL repeats the API address.
        return "https://api.gw.livestaging.acmefin-br.example";
    }

    @Override
    @NotNull
    public String getUserApiUrl() {
        return "https://userapi.gw.livestaging.acmefin-br.example";
    }

    @Override
    public ServerCertConfig getPinConfig() {
        // Returns null, so no pinning config is attached, as with Dev.
        return null;
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return "Live Staging";
    }

    @Override
    public int getEnvironmentId() {
        // Gives the same priority value as Dev.
        return 1001;
    }

    @Override
    @NotNull
    public String getPublicKey() {
        // This string is identical to Dev's public key.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAs+wLkxPr2kvf6DZRMJ9OUf3HUdax/wyRlTpyguDL9Begc18iG5DrbB+w3qvdoIfTe1w7J95aKy2BxxVMcjjNR9JOIvnuFj3CnILDPOOccJIgFR3ha+TfkIaJDx8Aoa9Tw53Nu50UQQ6dRPp+1hzL8tOiGkzQIlMNOf63t/8hQ2BUCuIzMzeRDnIDniBxlkYWW8wfBq0s7e8S6EZqrBpNC47JZ82nOJcV2KrkmtDqlXeJUxLs03nBe3vZ2XEURgyhCLuIFWEUJXKbc8SIfptLn2hyVlMxeGNqMAMHeSKQj49xnSXVUR7m0SHDAn5HDid7ly1u7WlMvg9aAmQ5w4klFwIDAQAB";
    }

    @Override
    @NotNull
    public InterceptHostConfig getHostConfig() {
        // Builds a new config on each call with the same 32 hosts as Dev's list.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.test.acmefin-br.example", "file.gw.test.acmefin-br.example", "wsa.spm.wallet.test.acmefin-br.example", "api.gw.uat.acmefin-br.example", "file.gw.uat.acmefin-br.example", "wsa.spm.wallet.uat.acmefin-br.example", "api.gw.staging.acmefin-br.example", "file.gw.stagin.acmefin-br.example", "wsa.spm.wallet.staging.acmefin-br.example", "api.gw.acmefin-br.example", "file.gw.acmefin-br.example", "wsa.spm.wallet.acmefin-br.example", "gw0.wsa.pps.test.acmefin-br.example", "gw0.wsa.pps.uat.acmefin-br.example", "gw0.wsa.pps.staging.acmefin-br.example", "gw0.wsa.pps.acmefin-br.example", "gw1.wsa.pps.test.acmefin-br.example", "gw1.wsa.pps.uat.acmefin-br.example", "gw1.wsa.pps.staging.acmefin-br.example", "gw1.wsa.pps.acmefin-br.example",  "userapi.gw.test.acmefin-br.example", "userapi.gw.uat.acmefin-br.example", "userapi.gw.staging.acmefin-br.example", "userapi.gw.acmefin-br.example", "gw0.api.gw.test.acmefin-br.example", "gw0.api.gw.uat.acmefin-br.example", "gw0.api.gw.staging.acmefin-br.example", "gw0.api.gw.acmefin-br.example", "gw1.api.gw.test.acmefin-br.example", "gw1.api.gw.uat.acmefin-br.example", "gw1.api.gw.staging.acmefin-br.example", "gw1.api.gw.acmefin-br.example"));
    }

    @Override
    @NotNull
    public TreeMap<Integer, String> getCodeMap() {
        // Returns the same shared static table that Dev uses.
        return RsaPublicKeyTable.rsa2048PublicKeys;
    }

}
