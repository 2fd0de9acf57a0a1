/*
 * Holds no members; ConsentFlowManager keeps one instance in its config field.
 */
package com.renreren.login.consentflow;

public final class ConsentFlowConfig {
}
