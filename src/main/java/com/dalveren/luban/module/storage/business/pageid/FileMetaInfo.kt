/*
 * Holds serializable, Gson-mapped access metadata for one page: url, access count, last access
 * time and source. Instances sort by higher source priority first, then by higher count, then by
 * more recent access. Equality and hashing use only pageId and source, so a HashSet keeps one
 * entry per page and source whatever its count or time.
 */
package com.dalveren.luban.module.storage.business.pageid

import com.google.gson.annotations.SerializedName
import java.io.Serializable

internal class FileMetaInfo(
    @SerializedName("pageId")
    private val pageId: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("count")
    var count: Int,
    @SerializedName("lastAccessTime")
    var lastAccessTime: Long,
    @SerializedName("source")
    private val source: SourceType,
) : Comparable<FileMetaInfo>, Serializable {
    /**
     * When Gson builds an instance through this constructor, fields absent from the JSON keep
     * these defaults.
     */
    constructor(): this("", "", 0, 0L, SourceType.OPEN_R)

    override fun compareTo(other: FileMetaInfo): Int {
        return if (source.priority == other.source.priority) {
            if (count == other.count) {
                // On equal counts, the larger lastAccessTime sorts first.
                other.lastAccessTime.compareTo(lastAccessTime)
            } else {
                // For example, with counts 5 and 3 the result is 3 - 5 = -2, so the entry with 5
                // sorts first.
                other.count - count
            }
        } else {
            other.source.priority - source.priority
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        // instance of check also performs null check
        if (other !is FileMetaInfo) return false
        // field-by-field comparison
        return other.pageId == pageId &&
            other.source == source
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, which keeps equal objects in the same
        // bucket.
        var h = 17
        h = h * 31 + pageId.hashCode()
        h = h * 31 + source.hashCode()
        return h
    }

    override fun toString(): String {
        return "\n FileMetaInfo(\n" +
            " pageId='$pageId',\n" +
            " url='$url',\n count= $count,\n" +
            " lastAccessTime=$lastAccessTime,\n" +
            " source='$source',"
    }
}
