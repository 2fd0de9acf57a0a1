/*
 * Result of emit: Empty when no handler matched, else Success with its task id.
 */
package com.dalveren.addon.datapoint.proto

sealed class DataPointResult {
  object Empty : DataPointResult()
  data class Success(val taskId: String) : DataPointResult()
}
