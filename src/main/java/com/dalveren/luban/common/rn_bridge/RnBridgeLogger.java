/*
 * Takes one log message of any type, tagged with a level string.
 */
package com.dalveren.luban.common.rn_bridge;

public interface RnBridgeLogger {

  void log(String level, Object message);
}
