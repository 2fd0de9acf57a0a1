/*
 * Keeps one constant list of request paths under the /user and /wallet prefixes, grouping the PIN
 * and auth endpoints with bio/open and query_kyc_field.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class SensitivePaths {

    /**
     * Thirteen entries, each a path starting with a slash and holding no host or query part.
     */
    @NotNull
    public static final List<String> pinPaths = CollectionsKt.listOf(new String[]{
            "/user/v1/pin/set",
            "/user/v1/pin/change",
            "/user/v1/pin/forget/verify",
            "/user/v1/pin/forget/set",
            "/user/v1/pin/auth",
            "/user/v1/pin/strength-check",
            "/user/v1/pin/change/pre-check",
            "/user/v1/pin/forget/init",
            "/user/v1/pin/auth/precheck",
            "/user/v1/bio/open",
            "/user/v2/auth/precheck",
            "/user/v2/auth",
            "/wallet/v2/query_kyc_field"
    });
}
