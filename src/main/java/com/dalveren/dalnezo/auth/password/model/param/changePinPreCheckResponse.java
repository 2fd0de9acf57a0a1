package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to the change-PIN pre-check; success alone is the answer (the PIN check that
 * follows is started by the caller).
 */
public class changePinPreCheckResponse {
}
