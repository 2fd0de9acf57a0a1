/*
 * Empty type shared by RecoveryAction and ScriptAction, so a solution's command lists can hold
 * either kind.
 */
package com.dalveren.app.safemode.domain.model;

public interface SafeModeAction {
}
