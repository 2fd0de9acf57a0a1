/*
 * Mutable monitor state shared by reference: the config store, frequency settings, run flags and
 * basic network data.
 */
package com.dalveren.sz.networkmonitor.mng;

import com.dalveren.sz.networkmonitor.api.FileConfigStore;
import com.dalveren.sz.networkmonitor.data.NetBasicModel;
import com.dalveren.sz.networkmonitor.data.NetworkFrequecyModel;

public final class MonitorState {

  public FileConfigStore api;
  public volatile NetworkFrequecyModel frequencyModel;
  /**
   * These three flags are volatile so that a write on one thread is seen by others; enabled and
   * basicModel are not.
   */
  public volatile boolean running = false;
  public volatile boolean paused = false;
  public volatile boolean serviceInitialized = false;
  public boolean enabled = true;
  public NetBasicModel basicModel = new NetBasicModel();

  public MonitorState(FileConfigStore api) {
    this.api = api;
  }
}
