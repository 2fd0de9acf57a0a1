/*
 * Holds the constant settings for the Malaysia live environment behind the EnvironmentConfig
 * getters, with no state and no call order. It is the only config shown that supplies a
 * ServerCertConfig, the only one with environment id 1000, and the only one whose code map is the
 * 3072 group E table. Its host list is limited to the unsuffixed hosts. Each call to the pin and
 * host getters builds new config objects from inline constant lists.
 */
package com.ixbevo.network.gateway.environment.config.my;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Final with no fields, so every instance and every call returns equal values.
 */
public final class MalaysiaLiveConfig implements EnvironmentConfig {

    @Override
    @NotNull
    public final String getApiUrl() {
        return "https://apiv2.walletgw-c.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.walletgw-b.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.paysvc-b.example";
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "Live";
    }

    @Override
    public final int getEnvironmentId() {
        // 1000 appears only here among the configs shown; all the others return 1001.
        return 1000;
    }

    @Override
    public final int getType() {
        // Type 4 is unique among the six configs shown.
        return 4;
    }

    /**
     * One ServerCertInfo pairs a list of four hosts with a list of eight base64 hash strings, and
     * the list holding it has one entry. The file host and the gw0 and gw1 hosts from the
     * intercept list are not among the four, and one of the four is outside the intercept list.
     */
    @Override
    public final ServerCertConfig getPinConfig() {
        // Pinned certificate hashes for the live hosts
        return new ServerCertConfig(CollectionsKt.listOf(new ServerCertInfo(CollectionsKt.listOf(new String[]{"api.gw.walletgw-b.example", "wsa.spm.shopsvc-b.example", "wsa.spm.wallet.walletgw-b.example", "userapi.gw.paysvc-b.example"}), CollectionsKt.listOf(new String[]{"V+J16zsznqP/1/wn76mUZgThDIKYTP+afYovgjlSDck=", "1vGTIiCraFEl7t7APgv4L3Cr4o9bxJqBuHjqKj0/Cj8=", "dyG0URoO7Tvcs53zN2oEBLpcAUREcFc2drlrZhjuue0=", "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=", "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=", "7A1VfRhNy8RbBH2MXNy1zzPNfBBeIfMnkGR6outxhz8=", "AlSQhgtJirc8ahLyekmtX+Iw+v46yPYRLJt9Cq1GlB0=", "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="}))));
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // Eight hosts, one per service prefix and only in unsuffixed form, so test, uat and
        // staging hosts are left out of the InterceptHostConfig that a new object is built from on
        // each call.
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.walletgw-b.example", "file.gw.walletgw-b.example", "wsa.spm.wallet.walletgw-b.example", "gw0.wsa.pps.paysvc-b.example", "gw1.wsa.pps.paysvc-b.example", "userapi.gw.paysvc-b.example", "gw0.api.gw.walletgw-b.example", "gw1.api.gw.walletgw-b.example"}));
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        TreeMap<Integer, String> table = RsaPublicKeyTable.rsa2048PublicKeys;
        // Returns the static rsa3072PublicKeysGroupE map itself, not a copy; changes made through
        // it are visible to any other user of that field.
        return RsaPublicKeyTable.rsa3072PublicKeysGroupE;
    }

    @Override
    @NotNull
    public final String getPublicKey() {
        // A fixed base64 key string that differs from the one shared by the other Malaysia
        // configs.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqdZ4ur/jBP8+Vvk3/4T0sRoSz3nu3WTyCtGgs9sDBjF4spTZ4/m62SxeQ2PUcvU2dj368mZjroCrR8CP4CTikPklF3CbRc0n+DFWXiQY2A4SVQrL6UX5FC7gjQCbCj85ieIFwN139k/jnJIuITnqd6jYvxZ/UhuJhitLgOP7I9W8wUZS6YWXHnIuGaQNgNMTPflY/e3sZsaavY5l7kI56rxSQGB6zhmL/KXx0JGE+9sKbJ1zNkrOjLc2J2zSnuHHYoKgtuJ3aESQljVvbHOi7UOFprefSaGb476AGB7zoZh5WBZVDjd98KU7F0/Mx2J42SgFF49Nd3nFiJfpKxfeFwIDAQAB";
    }
}
