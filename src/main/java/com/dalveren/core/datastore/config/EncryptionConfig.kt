package com.dalveren.core.datastore.config

/**
 * MMKV configuration option for key encryption
 *
 * @param encryptionKey key to be used for MMKV instance's encryption
 */
data class EncryptionConfig(
    val encryptionKey: String
)
