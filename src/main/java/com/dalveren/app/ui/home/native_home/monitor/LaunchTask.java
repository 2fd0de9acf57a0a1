/*
 * Single-method unit of work that LaunchLifeCallback queues and runs during buildComponents.
 */
package com.dalveren.app.ui.home.native_home.monitor;

public interface LaunchTask {
  void execute();
}
