/*
 * Wraps a Logger2.LogSuccessCallback, held as Object, as a SpLogger.SuccessCallback; onSuccess
 * casts the target and forwards the call, so a target of the wrong type fails only then.
 */
package com.dalveren.logger.adapter;

import com.dalveren.addon.logger.Logger2.LogSuccessCallback;
import com.dalveren.splogger.SpLogger.SuccessCallback;

public final class SuccessListenerAdapter implements SuccessCallback {
  public final Object target;
  public SuccessListenerAdapter(Object target) {
    super();
    this.target = target;
  }

  @Override
  public final void onSuccess() {
    ((LogSuccessCallback) this.target).onSuccess();
  }
}
