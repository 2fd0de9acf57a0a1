/*
 * Supplies the settings of the one environment among these classes that uses id 1000, its own key
 * table and public key, and the only non-null pin configuration. Its intercept list is narrowed to
 * eight hosts that carry no test, uat or staging label. Getters return constants or objects built
 * on each call, so there is no state to share and no required call order.
 */
package com.ixbevo.network.gateway.environment.config.id;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LiveEnvironmentConfig implements EnvironmentConfig {
    /**
     * The only class here that does not return 1001, which makes this id enough to single out
     * Live.
     */
    @Override
    public final int getEnvironmentId() {
        return 1000;
    }

    /**
     * Returns the GROUP_C table by reference, where every other class here returns
     * RSA_PUBLIC_KEYS; callers that mutate it affect every user of that static map.
     */
    @NotNull
    @Override
    public final TreeMap<Integer, String> getCodeMap() {
        return RsaPublicKeyTable.RSA_PUBLIC_KEYS_GROUP_C;
    }

    @NotNull
    @Override
    public final String getApiUrl() {
        return "https://apiv2.corewallet-th.example";
    }

    @NotNull
    @Override
    public final String getWebUrl() {
        return "https://api.gw.corewallet-id.example";
    }

    /**
     * A different key from the one the other five classes share; the pieces are concatenated at
     * compile time into a single string.
     */
    @NotNull
    @Override
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy1/fHIbB/sKzSAWC0e+T"
                + "uA1fWFY34W1FLZsJhuuxzo4F4j7MdAhZOyBWVxEP6tFCuuIPWQLwhB0xRszQF24KK5rz"
                + "7B/eJqeXVll0uyBAr4REeYbQBisa5Oy7zVeJqYLMQXXUuKS05vz4ILu3fjDk6CR4MFvm"
                + "QBz4V1SjhHRGnuegfhDWhnS/1qCQzx6hA+oRrCWTg32A4YJ2f+tAmWKe4ubwf+6lAQlt"
                + "f14y5HWtGLI61whpLA7WNf8nQAiLi9ujkjg3ard8KomDSTj5pWPQWdpaddT1SGmJ/XXT"
                + "qWHeITQfXGzp9c3y+66BNhkOC/4o/g6QzR4UOZHWgoHRo1qGfQIDAQAB";
    }

    @NotNull
    @Override
    public final String getDisplayName() {
        return "Live";
    }

    @NotNull
    @Override
    public final String getUserApiUrl() {
        return "https://userapi.gw.userwallet-id.example";
    }

    /**
     * Each call builds one ServerCertInfo that pairs four host names with nine pin strings inside
     * a fresh ServerCertConfig; three of those hosts also appear in the intercept list below, the
     * market host does not.
     */
    @Override
    public final ServerCertConfig getPinConfig() {
        return new ServerCertConfig(CollectionsKt.listOf(
                new ServerCertInfo(CollectionsKt.listOf(
                        "api.gw.corewallet-id.example", "wsa.spm.market-id.example", "wsa.spm.wallet.corewallet-id.example", "userapi.gw.userwallet-id.example"
                ), CollectionsKt.listOf(
                        "ffSf6m2ETe5sC0muXUb4FcyHQ3W1xE9dbgNUWm5Vtzg=",
                        "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=",
                        "ffddl8ilFslheBVHvVXXqBkeSJH7u8YSm71fvg8DuUo=",
                        "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=",
                        "r5fTp5D63vFmIwV36udKUNJLqIfK1aWkCebKA4t0Wmg=",
                        "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=",
                        "U8WFxFuSwrDhfuvokNBOtvzV9hQDIIWGKr25F6tf6Qo=",
                        "AlSQhgtJirc8ahLyekmtX+Iw+v46yPYRLJt9Cq1GlB0=",
                        "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="
                ))
        ));
    }

    /**
     * Eight hosts, each the unlabelled form of an entry in the 32-host list the test-side classes
     * build, so no test, uat or staging host is intercepted under Live.
     */
    @NotNull
    @Override
    public final InterceptHostConfig getHostConfig() {
        return new InterceptHostConfig(CollectionsKt.listOf(
                "api.gw.corewallet-id.example",
                "file.gw.corewallet-id.example",
                "wsa.spm.wallet.corewallet-id.example",
                "gw0.wsa.pps.userwallet-id.example",
                "gw1.wsa.pps.userwallet-id.example",
                "userapi.gw.userwallet-id.example",
                "gw0.api.gw.corewallet-id.example",
                "gw1.api.gw.corewallet-id.example"
        ));
    }

    /**
     * Unique among these classes, alongside the unique id 1000.
     */
    @Override
    public final int getType() {
        return 4;
    }
}
