/*
 * Status kinds passed with messages to Logger3.log.
 */
package com.ixtefen.reactpush.util;

public enum SyncStatus
{
  FAILED,  SUCCESS,  PROGRESS,  INFO,  SYNC_COMPLETE,  SYNC_FAILED;
}
