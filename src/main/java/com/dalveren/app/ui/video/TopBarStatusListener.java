/*
 * Shows or hides the viewer layout's toolbar when the top bar's visibility changes, playing the
 * layout's slide-in animation when it is shown and its slide-out animation when it is hidden.
 */
package com.dalveren.app.ui.video;

public final class TopBarStatusListener implements VideoPlaybackListener {
   public final com.dalveren.app.ui.video.VideoViewerLayout viewerLayout;

   @Override
   public void onTopBarVisibilityChanged(final boolean visible)
   {
      if (visible) {
         viewerLayout.toolbar.setVisibility(android.view.View.VISIBLE);
         viewerLayout.toolbar.startAnimation(viewerLayout.slideInAnimation);
      }
      else {
         viewerLayout.toolbar.setVisibility(android.view.View.GONE);
         viewerLayout.toolbar.startAnimation(viewerLayout.slideOutAnimation);
      }
   }

   /**
    * Keeps the layout whose toolbar and animations are used, so those fields must be set before
    * the first callback arrives.
    */
   public TopBarStatusListener(final com.dalveren.app.ui.video.VideoViewerLayout viewerLayout_1) {
      viewerLayout = viewerLayout_1;
   }
}
