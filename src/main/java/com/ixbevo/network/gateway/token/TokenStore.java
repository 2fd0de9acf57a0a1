/*
 * Declares saving and clearing TokenInfo and two ways to get an AuthResult: getAccessToken, or
 * requestToken with a login id and mobile.
 */
package com.ixbevo.network.gateway.token;

import org.jetbrains.annotations.NotNull;

public interface TokenStore {
    void saveToken(@NotNull TokenInfo tokenInfo);

    @NotNull
    AuthResult getAccessToken();

    @NotNull
    AuthResult requestToken(@NotNull String loginId, String mobile);

    void clearToken(@NotNull TokenInfo tokenInfo);
}
