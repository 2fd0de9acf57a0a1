/*
 * Runnable that reloads the image config through MmsImageConfigManager.loadConfig on whichever
 * thread runs it.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule.config;

import com.chinanetcenter.wcs.android.entity.c;

public final class ConfigRefreshTask implements Runnable {
  @Override
  public final void run() {
    c.k();
    MmsImageConfigManager.loadConfig();
  }
  
  public ConfigRefreshTask(boolean synced) {}
}
