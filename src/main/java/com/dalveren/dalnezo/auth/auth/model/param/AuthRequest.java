/*
 * Plain request model for an authentication call: the scenario, a numeric method code, a key
 * string and a long timestamp, all public fields printed by toString.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

public class AuthRequest {
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VerifyPinRequest{");
        sb.append("scenario='").append(scenario).append('\'');
        sb.append(", auth_method=").append(auth_method);
        sb.append(", auth_key='").append(auth_key).append('\'');
        sb.append(", timestamp=").append(timestamp);
        sb.append('}');
        return sb.toString();
    }

    public String scenario;
    public int auth_method;
    public String auth_key;
    public long timestamp;
}
