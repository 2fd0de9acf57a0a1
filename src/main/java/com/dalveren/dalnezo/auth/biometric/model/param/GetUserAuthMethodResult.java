package com.dalveren.dalnezo.auth.biometric.model.param;

import java.util.List;

/**
 * Server answer listing the auth methods the user has set up (2 is biometric).
 */
public class GetUserAuthMethodResult {
    public List<Integer> auth_methods;

    @Override
    public String toString() {
        return "GetUserAuthMethodResult{auth_methods=" + auth_methods + '}';
    }
}
