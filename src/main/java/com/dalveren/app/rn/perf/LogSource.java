/*
 * Lists the three sources a log line can come from: RN, DRE and WEB.
 */
package com.dalveren.app.rn.perf;

public enum LogSource {
    RN,
    DRE,
    WEB;
}
