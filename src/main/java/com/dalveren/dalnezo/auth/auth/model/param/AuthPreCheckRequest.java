/*
 * Request body that carries only the scenario string, which toString prints in quotes for logging.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

public class AuthPreCheckRequest {
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AuthPreCheckRequest{");
        sb.append("scenario='").append(scenario).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String scenario;
}
