/*
 * Callback interface with separate hooks for a successful and a failed outcome.
 */
package com.dalveren.sppvneidinterface;

public interface VerificationCallback {

  void onSuccess();

  void onFailure();
}
