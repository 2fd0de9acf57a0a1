/*
 * The possible outcomes of a report: delivered, not delivered, or failed.
 */
package com.dalveren.luban.common.reporter;

public enum ReportResult {
  DELIVERED,
  UNDELIVERED,
  FAILURE
}
