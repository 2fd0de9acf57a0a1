/*
 * Supplies the fixed settings of the UAT gateway environment through the EnvironmentConfig
 * getters: the hosts to intercept, the API, web and user API base addresses, the display name, the
 * type number, a Base64 public key string and a shared key table. The getters keep no state and
 * return constants or the shared table, so they may be called in any order. Its intercept list
 * spans the test, uat and staging hosts plus several hosts with no stage segment, while each of
 * its base addresses points at a uat host.
 */
package com.ixbevo.network.gateway.environment.config.vn;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/** UAT 环境配置 */
public final class UatEnvConfig implements EnvironmentConfig {

    @NotNull
    @Override
    public InterceptHostConfig getHostConfig() {
        // 27 host names: api, file and wsa hosts for each of test, uat and staging, the gw0 and
        // gw1 pps hosts for those stages, and the userapi, gw0 and gw1 api hosts both per stage
        // and without a stage segment.
        return new InterceptHostConfig(
                CollectionsKt.listOf(
                        "api.gw.test.service-a.example",
                        "file.gw.test.service-a.example",
                        "wsa.spm.test.wallet.service-a.example",
                        "api.gw.uat.service-a.example",
                        "file.gw.uat.service-a.example",
                        "wsa.spm.uat.wallet.service-a.example",
                        "api.gw.staging.service-a.example",
                        "file.gw.staging.service-a.example",
                        "wsa.spm.staging.wallet.service-a.example",
                        "gw0.wsa.pps.test.service-b.example",
                        "gw0.wsa.pps.uat.service-b.example",
                        "gw0.wsa.pps.staging.service-b.example",
                        "gw1.wsa.pps.test.service-b.example",
                        "gw1.wsa.pps.uat.service-b.example",
                        "gw1.wsa.pps.staging.service-b.example",
                        "userapi.gw.test.service-b.example",
                        "userapi.gw.uat.service-b.example",
                        "userapi.gw.staging.service-b.example",
                        "userapi.gw.service-b.example",
                        "gw0.api.gw.test.service-a.example",
                        "gw0.api.gw.uat.service-a.example",
                        "gw0.api.gw.staging.service-a.example",
                        "gw0.api.gw.service-a.example",
                        "gw1.api.gw.test.service-a.example",
                        "gw1.api.gw.uat.service-a.example",
                        "gw1.api.gw.staging.service-a.example",
                        "gw1.api.gw.service-a.example"
                )
        );
    }

    @NotNull
    @Override
    public TreeMap<Integer, String> getCodeMap() {
        // Returns the shared static table itself, the same field TestStableEnvConfig returns, so a
        // change to the map shows up in both configs.
        return RsaPublicKeyTable.rsa2048PublicKeys;
    }

    @Override
    public int getEnvironmentId() {
        // Same id as TestStableEnvConfig, so the id alone does not tell these two environments
        // apart; getType and getDisplayName do.
        return 1001;
    }

    @NotNull
    @Override
    public String getApiUrl() {
        // Unlike the web address, this API address has no gw segment.
        return "https://api.uat.service-a.example";
    }

    @NotNull
    @Override
    public String getWebUrl() {
        return "https://api.gw.uat.service-a.example";
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return "UAT";
    }

    @Override
    public ServerCertConfig getPinConfig() {
        // Returns null, so callers must cope with this environment having no pin config.
        return null;
    }

    @NotNull
    @Override
    public String getPublicKey() {
        // The same string TestStableEnvConfig returns.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu6jRrJhPEl+lV/nDd//QQiZJvucA/jeAIHI3nFx6bEl+XR3nwXKYietROIidXftNtwkR5ewnuUjJziiK/xaTv9FCAsnm3y56W4znd/E0UJmkuYsHUrOEDuw/eIzusFij2ZxSl2c+SMbbiXdJOWFHoJduayBafIgmrs1YWqSlNokBG6xkRorMiv1Bs+sgGk8nQlbJZTFwDsUmghplwo5CoflyFlXn2aacH2pp7CkGdqxxmfzBTuWAlqqn87M9l2Pd2N+klb7XaXuyCTm9TFGdvWOaJu3yYseCjhmGdKne+gOi2khgF2SpuWhp0uuCSpf2lxYHtK8pnGhSAZ0CjBKfqQIDAQAB";
    }

    @Override
    public int getType() {
        // Type 5 here, against 7 for the test-stable config.
        return 5;
    }

    @NotNull
    @Override
    public String getUserApiUrl() {
        return "https://userapi.gw.uat.service-b.example";
    }
}
