package com.dalveren.dalnezo.auth.password.model.param;

import java.util.List;

/**
 * Server answer listing the auth methods the user has set up (1 is the payment PIN).
 */
public class GetUserAuthMethodResponse {
    public List<Integer> auth_methods;

    @Override
    public String toString() {
        return "GetUserAuthMethodResponse{auth_methods=" + auth_methods + '}';
    }
}
