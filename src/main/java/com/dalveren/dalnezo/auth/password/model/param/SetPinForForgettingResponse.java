package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to setting a new PIN at the end of the forgotten-PIN flow; success alone is the
 * answer.
 */
public class SetPinForForgettingResponse {
}
