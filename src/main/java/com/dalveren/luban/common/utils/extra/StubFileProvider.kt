/*
 * Supplies extra_info_stub.txt inside the ANR module's cache directory, or null when that module
 * or directory is absent.
 */
package com.dalveren.luban.common.utils.extra

import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.common.spear.optional
import java.io.File

internal object StubFileProvider : Factory<File?> {
    override fun invoke() : File? = optional<AnrModuleApi>()?.cacheDir()?.getPath()?.let { File(it, "extra_info_stub.txt")  }
}
