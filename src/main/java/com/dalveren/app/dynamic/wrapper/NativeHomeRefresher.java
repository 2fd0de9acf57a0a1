/*
 * Refresh controller for dynamic content on the native home page, shared as one instance. setItems
 * and reset do nothing. startRefresh asks the current home view to reload its page data and passes
 * the result to the given callback through RefreshCallbackAdapter.
 */
package com.dalveren.app.dynamic.wrapper;

import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.ui.home.native_home.page.NativeHomeView;
import com.ixbevo.dynamic.wrapper.RefreshController;

import java.lang.ref.Reference;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeHomeRefresher implements RefreshController {
   @NotNull
   public static final NativeHomeRefresher INSTANCE;

   @Override
   public void setItems(@NotNull String actionList, @Nullable List refreshActionList) {
   }

   @Override
   public void startRefresh(@NotNull String refreshRefKey, @Nullable RefreshController.RefreshCallback callback) {
      RefreshCallbackAdapter adapter = new RefreshCallbackAdapter(callback);
      // If no home view reference is set, or the view it held has been cleared, no refresh runs
      // and the callback is never called.
      Reference viewRef = NativeHomeRefreshManager.homeViewRef;
      if (viewRef != null) {
         NativeHomeView view = (NativeHomeView) viewRef.get();
         if (view != null) {
            NativeHomeView.updatePageDataDefaults(view, true, adapter, false, 12);
         }
      }
   }

   @Override
   public void reset() {
   }

   static {
      NativeHomeRefresher refresher = new NativeHomeRefresher();
      INSTANCE = refresher;
   }
}
