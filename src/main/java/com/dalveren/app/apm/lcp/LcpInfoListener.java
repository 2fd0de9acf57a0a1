/*
 * Implements the LCP start and end callbacks with empty bodies.
 */
package com.dalveren.app.apm.lcp;

import com.dalveren.luban.common.lcp.LcpHelper;

public final class LcpInfoListener implements LcpHelper.LcpInfoListener {
  @Override
  public void onLcpStart() {
  }

  @Override
  public void onLcpEnd() {
  }
}
