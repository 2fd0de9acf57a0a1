/*
 * Holds one file storage instance's settings; the encryption config defaults to null.
 */
package com.dalveren.core.filestorage.data

import com.dalveren.core.datastore.config.EncryptionConfig

data class InstanceConfig(
    val encryptionConfig: EncryptionConfig? = null,
)
