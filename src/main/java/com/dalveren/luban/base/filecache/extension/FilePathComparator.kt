package com.dalveren.luban.base.filecache.extension

import java.io.File

/**
 * Orders files by their path, so a walked cache directory comes out in name (and so date) order.
 */
internal class FilePathComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int {
        return first.path.compareTo(second.path)
    }
}
