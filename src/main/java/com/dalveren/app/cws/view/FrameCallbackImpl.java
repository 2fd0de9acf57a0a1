/*
 * A per-frame check that measures the skeleton holder's content each frame, polling until the list
 * is taller than a third of the header.
 */
package com.dalveren.app.cws.view;

import android.view.Choreographer;

public final class FrameCallbackImpl implements Choreographer.FrameCallback {
   public final SkeletonRNViewHolder host;
   public final Choreographer choreographer;

   public FrameCallbackImpl(SkeletonRNViewHolder host, Choreographer choreographer) {
      super();
      this.host = host;
      this.choreographer = choreographer;
   }

   @Override
   public void doFrame(long arg0) {
      this.host.measureContent();
      int contentHeight = this.host.binding.listContainer.getMeasuredHeight();
      // Integer division: a 100 px header gives a threshold of 33, so the list needs at least 34
      // px.
      int targetHeight = this.host.binding.headerContainer.getMeasuredHeight() / 3;
      if (contentHeight > targetHeight) {
         this.host.onFinished.invoke();
         this.host.scheduleRelayout();
         return;
      }

      // Re-posting keeps the check running every frame; once pendingRefresh is set, the loop stops
      // without calling onFinished.
      if (!this.host.pendingRefresh) {
         this.choreographer.postFrameCallback((Choreographer.FrameCallback) this);
      }
   }
}
