/*
 * Supplies one fixed set of gateway settings: a key string, two integer identifiers, three base
 * URLs, a shared key table, the host names to intercept, and no certificate pins. The class holds
 * no fields, so every getter returns a literal or a static table, except getHostConfig, which
 * builds a new InterceptHostConfig on each call. Callers may read the getters in any order.
 */
package com.ixbevo.network.gateway.environment.config.ph;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PhTestEnvironment implements EnvironmentConfig {
    /**
     * Returns a literal rather than anything taken from getCodeMap; the same string is returned by
     * the other two ph classes.
     */
    @Override
    @NotNull
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuQPEd6OH6Z8ZRoj+E9z1N5B6ihAvRg69fn5vw/Tgk0JNrXDwUiMNNcbzLn96NhheGlhRP4VM9e/UuUlNE/OQ6sxmmUAfSfBzY5UEnpL9en7BrbaHYk/SagMZ2SWqT1NWuo9dUe0zyTFMw8aEm9vViBvV24//ZZF2tnmrwH3OV8+vy7aLeHbLcgZRaGABZI+VvSq/YCxsCZjuba3zX/fH+7BfmIKxx+4mXHEYwixhkqUROlthGv4VB8pAEUU6uYAOrCAeFY4truyBx+abWCjfMMRMYQn6uUqbPgA47YKHXvMSCcpiKF/C+jQ+Cz14NB1A3945A57O72t+kvTR+nJI3QIDAQAB";
    }

    /**
     * Five of the six environment classes here return 1001, so callers must use getType, not this
     * id, to tell this environment apart from the others.
     */
    @Override
    public final int getEnvironmentId() {
        return 1001;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "Test";
    }

    @Override
    public final int getType() {
        return 1;
    }

    /**
     * The host of this URL is not in the intercept list below, while the hosts of getWebUrl and
     * getUserApiUrl are.
     */
    @Override
    @NotNull
    public final String getApiUrl() {
        return "https://api.test.payhub-two.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.test.payhub-one.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.test.walletco-one.example";
    }

    /**
     * Returns the static table itself, not a copy, so a change to it is seen by every environment
     * returning testKeys; a TreeMap iterates its Integer keys in ascending order.
     */
    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.testKeys;
    }

    /**
     * Builds a new list of 32 names on each call: api, file and wallet hosts for the test, uat and
     * staging stages and the bare domain, then gw0/gw1 and user-API hosts over the same four
     * stages.
     */
    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.test.payhub-one.example", "file.gw.test.payhub-one.example", "wsa.spm.test.wallet.payhub-one.example", "api.gw.uat.payhub-one.example", "file.gw.uat.payhub-one.example", "wsa.spm.uat.wallet.payhub-one.example", "api.gw.staging.payhub-one.example", "file.gw.staging.payhub-one.example", "wsa.spm.staging.wallet.payhub-one.example", "api.gw.payhub-one.example", "file.gw.payhub-one.example", "wsa.spm.wallet.payhub-one.example", "gw0.wsa.pps.test.walletco-one.example", "gw0.wsa.pps.uat.walletco-one.example", "gw0.wsa.pps.staging.walletco-one.example", "gw0.wsa.pps.walletco-one.example", "gw1.wsa.pps.test.walletco-one.example", "gw1.wsa.pps.uat.walletco-one.example", "gw1.wsa.pps.staging.walletco-one.example", "gw1.wsa.pps.walletco-one.example", "userapi.gw.test.walletco-one.example", "userapi.gw.uat.walletco-one.example", "userapi.gw.staging.walletco-one.example", "userapi.gw.walletco-one.example", "gw0.api.gw.test.payhub-one.example", "gw0.api.gw.uat.payhub-one.example", "gw0.api.gw.staging.payhub-one.example", "gw0.api.gw.payhub-one.example", "gw1.api.gw.test.payhub-one.example", "gw1.api.gw.uat.payhub-one.example", "gw1.api.gw.staging.payhub-one.example", "gw1.api.gw.payhub-one.example"}));
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        return null;
    }
}
