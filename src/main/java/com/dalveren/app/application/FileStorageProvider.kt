/*
 * Builds by type: 0 returns a new PrimaryInstalledChecker, and any other type creates a file
 * storage through the factory registered in FileStorageRegistry, from the application, its core
 * context and a default InstanceConfig.
 */
package com.dalveren.app.application

import androidx.biometric.g0
import com.dalveren.addon.installedchecker.impl.PrimaryInstalledChecker
import com.dalveren.core.filestorage.FileStorageRegistry
import com.dalveren.core.filestorage.data.InstanceConfig
import javax.inject.Provider

class FileStorageProvider(val component: AppModule, val type: Int) :
  Provider<Any?> {
  override fun get(): Any? {
    return when(type) {
      0 -> PrimaryInstalledChecker()
      else -> {
        val application = component.application
        val coreContext = application.coreContext
        val instanceConfig = InstanceConfig()
        // FileStorageRegistry must have a factory before get runs with a type other than 0, or
        // this throws.
        val factory = FileStorageRegistry.storageFactory ?: throw Exception("need to initialize first")
        val fileStorage = factory.create(application, coreContext, instanceConfig)
        g0.c(fileStorage, "Cannot return null from a non-@Nullable @Provides method")
        fileStorage
      }
    }
  }
}
