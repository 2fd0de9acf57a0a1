package com.dalveren.core.filestorage.data

/**
 * Every field is optional; with no arguments, encryptionConfig stays null.
 */
data class InstanceConfig(
    val encryptionConfig: EncryptionConfig? = null,
)
