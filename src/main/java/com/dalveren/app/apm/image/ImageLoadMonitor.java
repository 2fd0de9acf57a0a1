/*
 * Provides a shared image-stage listener that logs every stage event. During an active launch,
 * with the image decoder flag enabled in the launch preferences, it also makes sure the launch's
 * per-URL map holds an entry for the image URL.
 */
package com.dalveren.app.apm.image;

import android.content.SharedPreferences;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.launch.LaunchData;
import com.dalveren.app.application.shopeetask.LaunchConfigStore;
import com.dalveren.luban.api.image.ImageStageListener;

import org.jetbrains.annotations.NotNull;

public final class ImageLoadMonitor {
  @NotNull
  public static final ImageStageListener imageLoadListener = new ImageStageListener() {
    @Override // com.dalveren.luban.api.image.ImageStageListener
    public void onImageStage(@NotNull ImageStage imageStage, @NotNull String url, long startTime, long cost) {
        AppLogger.log("LuBanMgr", new Object[]{"onImageLoad, eventType: " + imageStage + ", url:" + url + ", startTime: " + startTime + ", cost: " + cost});
        // Outside an active launch, only the log line above is produced.
        if (!LaunchData.active) {
            return;
        }
        SharedPreferences prefs = LaunchConfigStore.getInstance(ShopeeApplication.getInstance()).prefs;
        // Missing preferences or a false or absent flag stop tracking. So does a full map: at a
        // sampleLimit of 20 with 20 URLs stored, every event returns here, even one for a URL
        // already present.
        if (prefs == null || !prefs.getBoolean("launch_monitor_image_decoder", false) || LaunchData.cpuMonitors.size() >= LaunchData.sampleLimit) {
            return;
        }
        // Each URL gets one entry, and repeat events reuse it.
        if (!LaunchData.cpuMonitors.containsKey(url)) {
            LaunchData.cpuMonitors.put(url, new LaunchData.LaunchEntry());
        }
        LaunchData.LaunchEntry entry = LaunchData.cpuMonitors.get(url);
        if (entry != null) {
            ImageStage stage = ImageStage.DOWNLOAD;
        }
    }
  };
}
