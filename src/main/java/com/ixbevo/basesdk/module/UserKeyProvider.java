package com.ixbevo.basesdk.module;

/**
 * The host app's user-key module: key() gives the id of the signed-in user, which the biometric
 * keys are bound to. Unregistered, the SDK's default proxy answers null (no user).
 */
public interface UserKeyProvider {
  String key();
}
