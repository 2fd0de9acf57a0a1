/*
 * Runs the presenter's post-launch work: it gets a PostLaunchTasksInteractor from the presenter's
 * provider, runs it with the application context, then copies the webview-usage collection toggle
 * into a static switch. When it runs on the main thread, matching Tracer begin and end calls wrap
 * both steps in one trace span.
 */
package com.dalveren.app.ui.home;

import android.content.Context;
import android.os.Looper;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.domain.interactor.util.PostLaunchTasksInteractor;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.monitor.trace.Tracer;

public final class HomePresenterInitRunnable implements Runnable {
   public final HomePresenter presenter;

   public HomePresenterInitRunnable(HomePresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void run() {
      boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (onMainThread) {
         Tracer.begin("run", "com/dalveren/app/ui/home/HomePresenter$1", "runnable");
      }
      PostLaunchTasksInteractor interactor = this.presenter.utilInteractorProvider.get();
      Context context = ShopeeApplication.getInstance();
      interactor.execute(new PostLaunchTasksInteractor.PostLaunchTasksParams(context));
      androidx.appcompat.WebViewUsageSwitches.p = FeatureToggle2.isToggleOn("android_webview_used_collect_toggle");
      if (onMainThread) {
         Tracer.end("run", "com/dalveren/app/ui/home/HomePresenter$1", "runnable");
      }
   }
}
