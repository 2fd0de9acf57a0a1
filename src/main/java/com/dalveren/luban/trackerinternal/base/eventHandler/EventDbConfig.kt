/*
 * Holds the shared event database handle and the column names of its event rows.
 */
package com.dalveren.luban.trackerinternal.base.eventHandler

import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.base.data.EventDatabase
import com.dalveren.react.sdk.LoggerHolder

object EventDbConfig {
  /**
   * A failed construction yields null, and lazy caches that null, so callers must handle a missing
   * database.
   */
  val DatabaseSupplier: () -> EventDatabase? = supplier@{
    try {
      return@supplier EventDatabase(Tracker.getInstance().appContext)
    } catch (e: Exception) {
      LoggerHolder.logLevel
      return@supplier null
    }
  }

  val database = lazy(DatabaseSupplier)

  val columns: Array<out String> = arrayOf("ID", "CREATED_AT", "VALUE", "TYPE")
}
