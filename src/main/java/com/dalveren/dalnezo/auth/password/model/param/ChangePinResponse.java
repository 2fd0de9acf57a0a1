package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to changing the PIN; success alone is the answer.
 */
public class ChangePinResponse {
}
