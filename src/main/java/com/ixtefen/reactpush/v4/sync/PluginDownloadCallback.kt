/*
 * Logs the result of a plugin download and closes the event tracks for the plugin list passed in,
 * with a status code and message. Progress updates are ignored.
 */
package com.ixtefen.reactpush.v4.sync

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.v4.download.PluginDownloader

class PluginDownloadCallback constructor(plugins: ArrayList<String>) :
  PluginDownloader.PluginDownloadCallback {
  val plugins: List<String> = plugins

  override fun onSuccess() {
    PixelDensity.logger.info("Plugins downloaded successfully.")

    // 0: sync succeeded
    PixelDensity.eventTracker.endTracksWithDefaults(
      plugins,
      0,
      "Plugins onLaunch download succeed"
    )
  }

  override fun onProgress(progress: Int) {}

  /**
   * The message passed to the tracker is the exception's message, which may be null.
   */
  override fun onFailure(exception: Exception) {
    PixelDensity.logger.error(exception)
    // -30: download failed
    PixelDensity.eventTracker.endTracksWithDefaults(
      plugins, -30,
      exception.message
    )
  }
}
