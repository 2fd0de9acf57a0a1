/*
 * Supplies the live sg gateway settings, and unlike the other classes it returns a non-null pin
 * configuration. Each getter returns a literal or a static table, except getHostConfig and
 * getPinConfig, which build new objects on every call. Intercepted hosts and pinned hosts are kept
 * in two separate lists that overlap only in part.
 */
package com.ixbevo.network.gateway.environment.config.sg;

import java.util.TreeMap;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SgLiveEnvironment implements EnvironmentConfig {
    @Override
    @NotNull
    public final String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7G4wTcHU8/pMZ5skaxRo1KFHTrpBUM+Lr9fvxq86niHbaDDVQYhjQ4DKKystRmqqgvnRGJJaR2JUw+y243YAl2XMhi2b/gsrdmp4rR18HuxfycQWEdRoOVDHJOOoIm2xl9IqyxKUQSOBnK5ob24V8gjf+n3vXVb5mCe/JZoI890POSi9FlsjvCtqbsQQmFd+4nT7zMmfQj5DzqOX3nFKCXbhxAIzqibylvjpVBEAY3X/FYMU/lYyfJnQvBc5TpIlOXQ0K+sOkvZi7+Xv//YimE/hw74BdbvYqU71C3V8gxIPu/SDEFj0H5fU5YaXaNkAhFjVCSrYNjSyLEklbSmKewIDAQAB";
    }

    @Override
    public final int getEnvironmentId() {
        // The only getEnvironmentId here that returns 1000; every other class returns 1001.
        return 1000;
    }

    @Override
    @NotNull
    public final String getDisplayName() {
        return "Live";
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    @NotNull
    public final String getApiUrl() {
        // This host is not in the intercept list, while the web and user-API hosts are.
        return "https://api.v2.payhub-two.example";
    }

    @Override
    @NotNull
    public final String getWebUrl() {
        return "https://api.gw.payhub-three.example";
    }

    @Override
    @NotNull
    public final String getUserApiUrl() {
        return "https://userapi.gw.walletco-three.example";
    }

    @Override
    @NotNull
    public final TreeMap<Integer, String> getCodeMap() {
        // Returns sgLiveKeys, the one class here that does not use testKeys; the static map is
        // returned as is, not copied.
        return RsaPublicKeyTable.sgLiveKeys;
    }

    @Override
    @NotNull
    public final InterceptHostConfig getHostConfig() {
        // Eight names, all on the bare sg domains with no stage label: api, file and wallet hosts,
        // gw0/gw1 hosts for both services, and the user-API host.
        return new InterceptHostConfig(CollectionsKt.listOf(new String[]{"api.gw.payhub-three.example", "file.gw.payhub-three.example", "wsa.spm.wallet.payhub-three.example", "gw0.wsa.pps.walletco-three.example", "gw1.wsa.pps.walletco-three.example", "userapi.gw.walletco-three.example", "gw0.api.gw.payhub-three.example", "gw1.api.gw.payhub-three.example"}));
    }

    @Override
    public final ServerCertConfig getPinConfig() {
        // Wraps one ServerCertInfo that pairs four host names with eight pin strings. Three of
        // those names also appear in the intercept list; the file and gw0/gw1 hosts are
        // intercepted but not pinned.
        return new ServerCertConfig(CollectionsKt.listOf(new ServerCertInfo(CollectionsKt.listOf(new String[]{"api.gw.payhub-three.example", "wsa.spm.marketco-three.example", "wsa.spm.wallet.payhub-three.example", "userapi.gw.walletco-three.example"}), CollectionsKt.listOf(new String[]{"sQTH/FM6+cwTvqWhCu7QGkh6Tw1pDXZnkQOgZEEA5Ww=", "qUYSatirocLUtJnVZlP3tpAArhJre4hO57yJChrILqA=", "ZmfwvSgtwbMtF+QnVDYN1hhKyV2FvP/0pychCxmtCkw=", "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=", "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=", "93N4nZ72Q2YrzVPzFxv2lL5FXIq2niDHH5Kc1Z14ksk=", "kZwN96eHtZftBWrOZUsd6cA4es80n3NzSk/XtYz2EqQ=", "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="}))));
    }
}
