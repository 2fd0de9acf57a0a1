package com.dalveren.core.datastore.config

/**
 * Store Configuration
 *
 * @param id: Store's ID
 * @param mode: process mode of the store
 * @param rootPath: Storage location.
 * @param encryptionConfig: Encrypt the store with a custom key.
 */
data class InstanceConfig(
    val id: String,
    val mode: Int = 1,
    val rootPath: String? = null,
    val encryptionConfig: EncryptionConfig? = null
)
