/*
 * Declares two callbacks: onStart with no arguments, and onToken receiving an AuthResult.
 */
package com.ixbevo.network.gateway.token;

public interface TokenCallback {
    void onStart();
    void onToken(AuthResult authResult);
}
