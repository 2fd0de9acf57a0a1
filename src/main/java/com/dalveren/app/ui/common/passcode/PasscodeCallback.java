/*
 * Declares an interface with no members, so implementing it adds no obligations.
 */
package com.dalveren.app.ui.common.passcode;

public interface PasscodeCallback {
}
