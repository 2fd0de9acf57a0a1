/*
 * Hosts the notification folder page selected by actionType, which a subclass sets from the intent
 * before creation. It builds the folder view when the page is created and starts and stops its
 * loading from onStart and onStop. It titles the action bar from the folder registry and logs view
 * and leave events, the leave event with the time elapsed since construction.
 */
package com.dalveren.app.ui.actionbox;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.constraintlayout.widget.i;

import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbox2.ActionBoxViewImpl;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.ui.actionbox2.track.UnreadTracker;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.HasComponent;

import java.util.Objects;

public class ActionBoxActivity extends BaseActivity implements HasComponent {

  /**
   * Defaults to the main folder when no type is supplied.
   */
  public int actionType = 51;
  public final ActionTypeNames actionNames = new ActionTypeNames();
  /**
   * Captured at construction; trackLeave measures time on the page from here, in milliseconds.
   */
  public long startTime = SystemClock.elapsedRealtime();

  @Override
  public final void trackView() {
    JsonObject cont = new JsonObject();
    cont.addProperty("from_source", UnreadTracker.fromSource);
    TrackingHelper.logTrackingEvent(
        Info.InfoBuilder.builder().withPageType(ActionBoxTracking.pageType).withData(cont),
        "view"
    );
  }

  @Override
  public final void onPageCreated(Bundle savedInstanceState) {
    int actionType = this.actionType;
    // 1 is the promotions folder, 51 the main notification folder
    FlowReporter.reportPageView(
        actionType == 1
            ? "notification_promotion"
            : actionType == 51
                ? "notification_main"
                : "notification_unknown",
        "notification",
        null
    );

    ActionBoxViewImpl pageView = new ActionBoxViewImpl(this, actionType);
    // Called by hand because the view is built in code rather than inflated.
    pageView.onFinishInflate();
    contentPresenter = pageView;
    setPageView(pageView);
  }

  @Override
  public final void onActionBarConfigured(ActionBar.ActionBarConfig actionBarConfig) {
    NotiFolder folder = NotiFolderRegistry.findByType(actionType);
    // Falls back to the generic notifications title when the registry knows no folder for this
    // type.
    int titleRes = folder != null ? folder.getTitleRes() : R.string.sp_notifications;
    actionBarConfig.setType(1);
    actionBarConfig.homeIcon = R.drawable.arrow_left;
    actionBarConfig.style = 0;
    actionBarConfig.title = titleRes;
  }

  public ActionBoxViewImpl contentPresenter;

  public HomeComponent homePresenter;

  @Override
  public final void initPresenter(AppUserComponent appUserComponent) {
    ReactDaggerComponent reactComponent = ReactManager.get().reactComponent;
    // Fails fast with a NullPointerException if the react component has not been created yet.
    Objects.requireNonNull(reactComponent);
    homePresenter =
        new HomeComponent(
            new ActivityModule(this),
            new i(),
            reactComponent);
    homePresenter.inject(this);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // contentPresenter stays null until onPageCreated runs, so loading and stopping are skipped
    // before then.
    if (contentPresenter != null) {
      contentPresenter.loadContent();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    if (contentPresenter != null) {
      contentPresenter.stopPresenter();
    }
  }

  @Override
  public final String getPageName() {
    // Only type 1 has a name, so the default type 51 yields an empty page name.
    String result = actionNames.get(actionType);
    return result != null ? result : "";
  }

  @Override
  public final boolean shouldTrackPage() {
    return false;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void trackLeave() {
    long timeSpend = SystemClock.elapsedRealtime() - startTime;
    JsonObject cont = new JsonObject();
    cont.addProperty("duration", timeSpend);
    cont.addProperty("from_source", UnreadTracker.fromSource);
    TrackingHelper.logTrackingEvent(
        Info.InfoBuilder.builder().withPageType(ActionBoxTracking.pageType).withData(cont),
        "action_leave_page"
    );
  }

  @Override
  public final Object get() {
    // Null until initPresenter has run.
    return homePresenter;
  }
}
