/*
 * Request parameters for activating biometrics: the public key from key generation, an auth code
 * and the scenario. toString prints all three values.
 */
package com.dalveren.dalnezo.auth.biometric.model.param;

public class OpenBiometricRequest {

    public /**
     * 公钥
     */
    String public_key;
    /**
     * 安全码
     */
    public String auth_code;

    public String scenario;

    @Override
    public String toString() {
        return "OpenBiometricRequest{" + "public_key='" + public_key + '\'' + ", auth_code='" + auth_code + '\'' + ", scenario='" + scenario + '\'' + '}';
    }
}
