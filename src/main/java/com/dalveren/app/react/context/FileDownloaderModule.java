/*
 * A file downloader addon that passes its downloader factory straight to the V2 base class.
 */
package com.dalveren.app.react.context;

import com.dalveren.addon.filedownloader.FileDownloaderV2Addon;

public final class FileDownloaderModule extends FileDownloaderV2Addon {

  public FileDownloaderModule(PermissionsFileDownloaderFactory factory) {
    super(factory);
  }
}
