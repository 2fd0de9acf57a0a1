/*
 * Receives scroll settings through update, and a reset that takes no data.
 */
package com.dalveren.react.sdk.view.scrollcoordinator.internal;

public interface ScrollCoordinatorListener {
   void update(ScrollParams params);

   void reset();
}
