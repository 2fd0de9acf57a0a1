package com.dalveren.app.appuser

import android.content.Context
import com.dalveren.addon.filedownloader.FileDownloaderBridge
import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl
import com.dalveren.addon.permissions.PermissionsProvider

/**
 * Builds a FileDownloaderImpl for a context by initializing the permissions provider's
 * providerFactory with that context and wrapping the result, so each init call makes a new
 * instance.
 */
class FileDownloaderFactory(
    private val permissions: PermissionsProvider
) : FileDownloaderBridge.FileDownloaderFactory {

    override fun init(context: Context): FileDownloaderImpl {
        return with(permissions) {
            // Because of with, providerFactory is read from permissions.
            FileDownloaderImpl(providerFactory.init(context))
        }
    }
}
