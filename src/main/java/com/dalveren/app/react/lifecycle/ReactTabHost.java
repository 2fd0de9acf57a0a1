/*
 * Exposes the React tag, context and view that a notifier needs to emit events for a tab.
 */
package com.dalveren.app.react.lifecycle;

import android.view.View;

import com.dalveren.rncompat.compat.CompatReactContext;

public interface ReactTabHost {
   int getReactTag();

   CompatReactContext getReactContext();

   View getViewRef();
}
