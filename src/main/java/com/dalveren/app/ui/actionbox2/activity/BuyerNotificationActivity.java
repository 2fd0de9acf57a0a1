/*
 * Hosts the notification page. onPageCreated builds the ActionBoxLayoutView from the intent's
 * "from_source_tag" extra. From then on onStart tells the view to load its content and onStop
 * stops its presenter. injectComponent builds the HomeComponent that get() hands out. The action
 * bar shows a back arrow and the notifications title.
 */
package com.dalveren.app.ui.actionbox2.activity;

import android.os.Bundle;

import androidx.constraintlayout.widget.i;

import com.beeasy.toppay.R;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbox2.view.ActionBoxLayoutView;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.HasComponent;

import org.jetbrains.annotations.NotNull;

public final class BuyerNotificationActivity extends BaseActivity implements HasComponent {
	public ActionBoxLayoutView view;
	public HomeComponent homeComponent;

	@Override
	public final void onPageCreated(Bundle savedInstanceState) {
		// The extra may be absent, in which case null is passed on unchanged.
		String fromSourceTag = getIntent().getStringExtra("from_source_tag");
		this.view = new ActionBoxLayoutView(this, fromSourceTag);
		// The view is created in code rather than inflated from XML, so its inflation hook is
		// called by hand before the view is set as the page.
		view.onFinishInflate();
		setPageView(view);
	}

	@Override
	public final void injectComponent(AppUserComponent appUserComponent) {
		// Reads the component field held by the ReactManager singleton.
		ReactDaggerComponent reactDaggerComponent = ReactManager.getInstance().reactComponent;
		ActivityModule activityModule = new ActivityModule(this);
		i module = new i();
		// Builds the component from the activity module, the module and the React component, then
		// fills this activity's injected members.
		homeComponent = new HomeComponent(activityModule, module, reactDaggerComponent);
		homeComponent.inject(this);
	}

	@Override
	public final void onActionBarConfigured(@NotNull ActionBar.ActionBarConfig config) {
		config.setType(1);
		// Uses the left-arrow drawable as the home icon.
		config.homeIcon = R.drawable.arrow_left;
		config.style = 0;
		config.title = R.string.sp_notifications;
	}

	public final boolean hasTopPadding() {
		return false;
	}

	@Override
	@NotNull
	public final String getPageName() {
		return "shopee_pay_notification";
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The view exists only after onPageCreated. If onStart runs earlier, nothing is loaded.
		if (view != null) {
			view.loadContent();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (view != null) {
			// Stopping the presenter here pairs with loadContent in onStart, so each visible
			// period starts a fresh load.
			view.stopPresenter();
		}
	}

	@Override
	public final Object get() {
		// Null until injectComponent has run.
		return homeComponent;
	}
}
