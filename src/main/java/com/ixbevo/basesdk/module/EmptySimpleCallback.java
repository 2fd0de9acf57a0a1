/*
 * No-op SimpleCallback for places that need a callback but no action.
 */
package com.ixbevo.basesdk.module;

public final class EmptySimpleCallback implements SimpleCallback {
  @Override
  public void onCallback() {

  }

  public EmptySimpleCallback() {
  }
}
