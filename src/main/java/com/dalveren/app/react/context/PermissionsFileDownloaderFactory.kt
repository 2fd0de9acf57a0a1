/*
 * Builds a new FileDownloaderImpl for each Context passed to init, over the provider that the
 * permissions holder's providerFactory creates for that same Context.
 */
package com.dalveren.app.react.context

import android.content.Context
import com.dalveren.addon.filedownloader.FileDownloaderBridge
import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl
import com.dalveren.app.ui.permissions.AppPermissionsFactory

class PermissionsFileDownloaderFactory(private val permissionsHolder: AppPermissionsFactory) : FileDownloaderBridge.FileDownloaderFactory {
    override fun init(context: Context) = FileDownloaderImpl(permissionsHolder.providerFactory.init(context))
}
