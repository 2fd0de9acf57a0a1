/*
 * Mutes or unmutes the viewer's player when a compound button toggles, then passes the same event
 * on to an optional second listener.
 */
package com.dalveren.app.ui.video;

import android.widget.CompoundButton;

import com.dalveren.app.ui.image.ImageBrowserCheckedListener;

public final class VolumeToggleListener implements CompoundButton.OnCheckedChangeListener {
   public final VideoViewerView videoViewer;
   public final CompoundButton.OnCheckedChangeListener checkedListener;

   @Override
   public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
   {
      // Checked mutes the player
      if (isChecked) {
         // A volume of 0 silences the player, and 1.0 restores full volume.
         videoViewer.exoPlayer.setVolume(0.0F);
      }
      else {
         videoViewer.exoPlayer.setVolume(1.0F);
      }
      // The forwarded listener may be null, in which case only the volume changes.
      if (checkedListener != null) {
         checkedListener.onCheckedChanged(buttonView, isChecked);
      }
   }

   public VolumeToggleListener(VideoViewerView_ videoViewer_1, ImageBrowserCheckedListener imageBrowserCheckedListener_1) {
      videoViewer = videoViewer_1;
      checkedListener = imageBrowserCheckedListener_1;
   }
}
