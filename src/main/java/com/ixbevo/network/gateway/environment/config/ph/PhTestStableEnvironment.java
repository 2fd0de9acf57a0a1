/*
 * Supplies the gateway settings for a single test-stable stage: fixed URLs, a key string, the
 * shared test key table, a short intercept list and no pins. Each getter returns a literal or a
 * static table; only getHostConfig allocates, building a new InterceptHostConfig on every call.
 */
package com.ixbevo.network.gateway.environment.config.ph;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PhTestStableEnvironment implements EnvironmentConfig {
    @Override
    @NotNull
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuQPEd6OH6Z8ZRoj+E9z1N5B6ihAvRg69fn5vw/Tgk0JNrXDwUiMNNcbzLn96NhheGlhRP4VM9e/UuUlNE/OQ6sxmmUAfSfBzY5UEnpL9en7BrbaHYk/SagMZ2SWqT1NWuo9dUe0zyTFMw8aEm9vViBvV24//ZZF2tnmrwH3OV8+vy7aLeHbLcgZRaGABZI+VvSq/YCxsCZjuba3zX/fH+7BfmIKxx+4mXHEYwixhkqUROlthGv4VB8pAEUU6uYAOrCAeFY4truyBx+abWCjfMMRMYQn6uUqbPgA47YKHXvMSCcpiKF/C+jQ+Cz14NB1A3945A57O72t+kvTR+nJI3QIDAQAB";
    }

    @Override
    public final int getEnvironmentId() {
        // This id matches the other test stages, so only getType (7) singles this class out.
        return 1001;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "TEST-STABLE";
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    @NotNull
    public final String getApiUrl() {
        // Returns the same URL as getWebUrl, so both point at one host, and that host is in the
        // intercept list.
        return "https://api.gw.test-stable.payhub-one.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.test-stable.payhub-one.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.test-stable.walletco-one.example";
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        // Shares the testKeys instance with the other test-stage classes, so editing it affects
        // all of them.
        return RsaPublicKeyTable.testKeys;
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // Lists six hosts, all on the test-stable stage; unlike the 32-name lists elsewhere, no
        // other stage or the bare domain is included.
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test-stable.payhub-one.example", "file.gw.test-stable.payhub-one.example", "wsa.spm.test-stable.wallet.payhub-one.example", "userapi.gw.test-stable.walletco-one.example", "gw0.api.gw.test-stable.payhub-one.example", "gw1.api.gw.test-stable.payhub-one.example"}));
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        // Null means no pins; callers must check for it.
        return null;
    }
}
