/*
 * One cached event row: its id, its type number and its stored data text.
 */
package com.dalveren.luban.trackerinternal.base.eventHandler.cache

data class CacheModel2(
    val id: Long,
    val type: Int,
    val data: String
) {
  override fun toString(): String = "CacheModel(id=$id, type=$type, data=$data)"
}
