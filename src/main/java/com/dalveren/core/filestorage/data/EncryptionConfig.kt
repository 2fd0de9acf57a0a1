package com.dalveren.core.filestorage.data

/**
 * Asks a file storage instance to encrypt what it writes; InstanceConfig carries it, null meaning
 * plain files.
 */
class EncryptionConfig
