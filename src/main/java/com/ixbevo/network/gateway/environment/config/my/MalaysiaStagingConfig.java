/*
 * Gives the Malaysia staging environment constant values through each EnvironmentConfig getter,
 * with no fields, shared state or call order. Its web and user-API URLs are the same as those of
 * the live staging config, so the two differ only in API URL, display name and type. A new
 * InterceptHostConfig is built on every call from an inline host list, and the certificate getter
 * gives null. The code map is a static table returned without copying, and the public key is the
 * string shared with dev, live staging and test.
 */
package com.ixbevo.network.gateway.environment.config.my;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Final with no fields, so repeated calls return equal values.
 */
public final class MalaysiaStagingConfig implements EnvironmentConfig {

    @Override
    @NotNull
    public final String getApiUrl() {
        return "https://apiv2.staging.walletgw-c.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.staging.walletgw-b.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.staging.paysvc-b.example";
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "Staging";
    }

    @Override
    public final int getEnvironmentId() {
        // Same 1001 as the other non-live configs shown; only live returns 1000.
        return 1001;
    }

    @Override
    public final int getType() {
        // 6 is unique among the six configs and tells staging apart from live staging (type 3),
        // which has the same web and user-API URLs.
        return 6;
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        // Returns null; a ServerCertConfig is supplied only by the live config.
        return null;
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // Builds a new InterceptHostConfig from 32 hosts on each call: eight service prefixes in
        // test, uat, staging and unsuffixed form, the same list as the dev, test and live staging
        // configs.
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.walletgw-b.example", "file.gw.test.walletgw-b.example", "wsa.spm.test.wallet.walletgw-b.example", "api.gw.uat.walletgw-b.example", "file.gw.uat.walletgw-b.example", "wsa.spm.uat.wallet.walletgw-b.example", "api.gw.staging.walletgw-b.example", "file.gw.staging.walletgw-b.example", "wsa.spm.staging.wallet.walletgw-b.example", "api.gw.walletgw-b.example", "file.gw.walletgw-b.example", "wsa.spm.wallet.walletgw-b.example", "gw0.wsa.pps.test.paysvc-b.example", "gw0.wsa.pps.uat.paysvc-b.example", "gw0.wsa.pps.staging.paysvc-b.example", "gw0.wsa.pps.paysvc-b.example", "gw1.wsa.pps.test.paysvc-b.example", "gw1.wsa.pps.uat.paysvc-b.example", "gw1.wsa.pps.staging.paysvc-b.example", "gw1.wsa.pps.paysvc-b.example", "userapi.gw.test.paysvc-b.example", "userapi.gw.uat.paysvc-b.example", "userapi.gw.staging.paysvc-b.example", "userapi.gw.paysvc-b.example", "gw0.api.gw.test.walletgw-b.example", "gw0.api.gw.uat.walletgw-b.example", "gw0.api.gw.staging.walletgw-b.example", "gw0.api.gw.walletgw-b.example", "gw1.api.gw.test.walletgw-b.example", "gw1.api.gw.uat.walletgw-b.example", "gw1.api.gw.staging.walletgw-b.example", "gw1.api.gw.walletgw-b.example"}));
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        TreeMap<Integer, String> table = RsaPublicKeyTable.rsa2048PublicKeys;
        // Returns the shared static rsa2048PublicKeys map, not a copy, so a change made through it
        // reaches every config that returns the same field.
        return RsaPublicKeyTable.rsa2048PublicKeys;
    }

    @Override
    @NotNull
    public final String getPublicKey() {
        // Same base64 key string as dev, live staging and test; it differs from the live config's
        // key.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuD6FkfTgYwVQkfkLO0TXl9IsIn0ZZ8w1LrK7k9nYtQ/XggZHignigHwGac6AvPEuUFBFCELNs6ls2eZ98TmP/VPSO8g0d59F5V8cQd3xQFLDR8fjWXX/vN1uObXttaH9rYZde3CPYNa3WdQL0cNX7IxV+6jEpq6htEFmgtfDNv0qefV268eC0+u15AZB2/IwLy44vE7gVswj1dIlZLPTurlrM2+OU8mveZZO4ifzVL9TLdesWqibhoMUv2+H9KQ53UTwvfftXX5nAEByBORcH3HtTqyY8UK6COYIuE0yw16IIKn+Ew7EPXDDXdlpJTrsfRYO2KLkFggF/yUAPpxYPwIDAQAB";
    }
}
