/*
 * Supplies the Live environment for registration under type 4: production URLs, a pinning config,
 * a host list of eight live hosts, display name "Live", id 1000, its own public key and the
 * rsa3072PublicKeysGroupB table.
 */
package com.ixbevo.network.gateway.environment.config.br;

import com.ixbevo.network.config.InterceptHostConfig;
import com.ixbevo.network.config.ServerCertConfig;
import com.ixbevo.network.config.ServerCertInfo;
import com.ixbevo.network.gateway.environment.config.EnvironmentConfig;
import com.ixbevo.network.gateway.environment.config.RsaPublicKeyTable;

import java.util.TreeMap;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LiveBrEnvironmentConfig implements EnvironmentConfig {

    @Override
    public int getType() {
        // This is the highest type of the three configs shown, and it is the registry key that
        // selectEnvironment(4) looks up.
        return 4;
    }

    @Override
    @NotNull
    public String getApiUrl() {
        return "https://api.gw.acmefin-br.example";
    }

    @Override
    @NotNull
    public String getWebUrl() {
        return "https://api.gw.acmefin-br.example";
    }

    @Override
    @NotNull
    public String getUserApiUrl() {
        return "https://userapi.gw.acmefin-br.example";
    }

    /**
     * Of the three configs, only Live returns a pinning config.
     */
    @Override
    public ServerCertConfig getPinConfig() {
        // One ServerCertInfo pairs the five listed hosts, taken from two domains, with a list of
        // eleven base64 values.
        ServerCertInfo fullDomainCert = new ServerCertInfo(CollectionsKt.listOf(
                "api.gw.acmefin-br.example",  "wsa.spm.acmemart-br.example", "wsa.spm.wallet.acmefin-br.example"
                , "api.gw.acmemart-br.example",
                "userapi.gw.acmefin-br.example"),
                CollectionsKt.listOf("Htl9FY5/D/Lsq90gXbj1iw/IUlXGUVXZ92chy7nh034=",
                        "JdFERRONSeokpPRwHKoZgZPPGO+7YwoMHGHoe1BAq3c=",
                        "aCdH+LpiG4fN07wpXtXKvOciocDANj0daLOJKNJ4fx4=",
                        "R2gL54fVuTlukHRzmR8TMd8VosyU6mCk6DvcGcrC/eQ=",
                        "K7rZOrXHknnsEhUH8nLL4MZkejquUuIvOIr6tCa0rbo=",
                        "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=",
                        "nlrehDVa3EaXHX41/6llh96i6A2rMv9rKsvnvEGR8mI=",
                        "rRg5N0NJzh5KvJNBED1NQlGc5Fr/HJjciYkUmw3e9Cc=",
                        "8knkPvPAmkgT0gm7RbDZd9c/5pHnGm61utmtZ3nrshI=",
                        "AlSQhgtJirc8ahLyekmtX+Iw+v46yPYRLJt9Cq1GlB0=",
                        "C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M="));

        // The single ServerCertInfo is wrapped as the only entry of the ServerCertConfig list.
        return new ServerCertConfig(CollectionsKt.listOf(fullDomainCert));
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return "Live";
    }

    @Override
    public int getEnvironmentId() {
        // Stored as priority. It is the only config shown that returns 1000 rather than 1001.
        return 1000;
    }

    @Override
    @NotNull
    public String getPublicKey() {
        // This key differs from the one shared by Dev and Live Staging and becomes the
        // environment's publicKey.
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtGd8Bj6k8SCwdHQnmTQZOAub4Zgyj14qoflKEtwfczVPNI1DvuyesPct9hF7hfdEv/tkO9PaZYbz9LoT9a/k4AIIe2ekcTfagFvxr7WXFw2kZB7jl0YYZ1p28J/SiK8X/8YXR9MnUlGOxNvv59EOn0aoA/QQRV6nK8HC/4dd6Ad8autnneR/eBYW+YpKk0bpQ5cYvlONUC+NuTDgJeTJN0QdTU6CsK+2R75I3BisdhMtqBgSrws+9otWRucy3MZNo92OqjUHQbN2sDFBy6dNfEPRYCLsHAGELUhbltMuBgPKK9/aFl5msxxpr3tSG8UOzeiLGNG0WjW90QrbSbTVSwIDAQAB";
    }

    @Override
    @NotNull
    public InterceptHostConfig getHostConfig() {
        // Lists only the eight production hosts, against the 32 hosts across stages in the other
        // two configs.
        return new InterceptHostConfig(CollectionsKt.listOf("api.gw.acmefin-br.example", "file.gw.acmefin-br.example", "wsa.spm.wallet.acmefin-br.example", "gw0.wsa.pps.acmefin-br.example", "gw1.wsa.pps.acmefin-br.example", "userapi.gw.acmefin-br.example", "gw0.api.gw.acmefin-br.example", "gw1.api.gw.acmefin-br.example"));
    }

    @Override
    @NotNull
    public TreeMap<Integer, String> getCodeMap() {
        // Live uses a different table from Dev and Live Staging, which both return
        // rsa2048PublicKeys.
        return RsaPublicKeyTable.rsa3072PublicKeysGroupB;
    }

}
