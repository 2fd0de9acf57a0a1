package com.dalveren.dalnezo.auth.auth.model.param;

/**
 * Result of a finished forgotten-PIN flow; success alone is the answer.
 */
public class ForgetPasswordResult {
}
