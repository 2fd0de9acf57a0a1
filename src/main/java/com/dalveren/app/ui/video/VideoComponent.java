/*
 * Lets a view built inside an activity hand itself to that activity's component, whether it is the
 * video viewer layout or the trim view.
 */
package com.dalveren.app.ui.video;

import com.dalveren.app.activity.ActivityComponent;
import com.dalveren.app.ui.video.trim.VideoTrimView;

public interface VideoComponent extends ActivityComponent {
   public void bindViewerLayout(VideoViewerLayout viewerLayout);
   public void bindTrimView(VideoTrimView trimView);
}
