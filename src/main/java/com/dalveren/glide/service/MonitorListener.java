/*
 * Single-method listener that receives one untyped event argument.
 */
package com.dalveren.glide.service;

public interface MonitorListener {
  void onEvent(Object arg);
}
