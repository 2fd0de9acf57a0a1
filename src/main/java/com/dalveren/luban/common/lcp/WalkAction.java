/*
 * Three-value enum returned by LcpTracker.buildReport: CONTINUE, SKIP or STOP.
 */
package com.dalveren.luban.common.lcp;

public enum WalkAction {
  CONTINUE,
  SKIP,
  STOP
}
