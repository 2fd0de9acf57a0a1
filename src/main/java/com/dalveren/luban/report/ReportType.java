/*
 * Lists the report kinds, from Java and native crashes and ANRs to frame graphs and RN non-fatals.
 */
package com.dalveren.luban.report;

public enum ReportType
{
  JAVA_CRASH,
  NATIVE_CRASH,
  ANR,
  RN_CRASH,
  DRE_ERROR,
  FRAME_GRAPH,
  JS_FRAME_GRAPH,
  FOCUS_WINDOW,
  RN_NONFATAL
}
