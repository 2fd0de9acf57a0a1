/*
 * Callback contract with one no-argument, no-result method, run.
 */
package com.dalveren.navigator.interfaces;

public interface Action {
  void run();
}
