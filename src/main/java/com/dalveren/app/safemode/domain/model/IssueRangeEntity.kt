/*
 * Limits an issue to a set of regions and optional rnVersions and appVersions ranges. equals and
 * hashCode are overridden because a data class would compare the regions array by reference.
 */
package com.dalveren.app.safemode.domain.model

import com.dalveren.app.safemode.data.model.Range

data class IssueRangeEntity(val regions: Array<String>, val rnVersions: Range?, val appVersions: Range?) {
  // Regions are compared by content, not by array reference
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as IssueRangeEntity

    if (!regions.contentEquals(other.regions)) return false
    if (rnVersions != other.rnVersions) return false
    if (appVersions != other.appVersions) return false

    return true
  }

  override fun hashCode(): Int {
    // Starts from the array's content hash, so equal region lists give equal hashes, matching
    // equals.
    var result = regions.contentHashCode()
    result = 31 * result + (rnVersions?.hashCode() ?: 0)
    result = 31 * result + (appVersions?.hashCode() ?: 0)
    return result
  }
}
