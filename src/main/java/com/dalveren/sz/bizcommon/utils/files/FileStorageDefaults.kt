/*
 * Holds file storage defaults, with the default version set to zero.
 */
package com.dalveren.sz.bizcommon.utils.files

import com.dalveren.core.filestorage.data.StorageScope

object FileStorageDefaults {
    private val value1 = lazy { StorageScope.InternalPrivate(false) }

    val defaultVersion = 0
}
