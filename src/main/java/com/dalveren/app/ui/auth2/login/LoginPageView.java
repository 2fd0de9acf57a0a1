/*
 * A phone login page view that inflates its layout into itself once, then binds its child views
 * through the AndroidAnnotations notifier. The constructor registers the view on its own notifier.
 * onFinishInflate then fires that notifier, which calls onViewChanged to look up five child views
 * and run initView.
 */
package com.dalveren.app.ui.auth2.login;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixbevo.merge_common.ui.edittext.SppTextInputLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginPageView extends PhoneLoginView implements HasViews, OnViewChangedListener {

  public boolean inflated = false;

  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  public LoginPageView(Context context) {
    super(context);
    // The notifier is swapped in only so that registerOnViewChangedListener attaches this view to
    // it, and the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void onFinishInflate() {
    // The inflated flag stops a second call from inflating the layout again, while
    // super.onFinishInflate still runs every time.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.login_page_view, this);
      viewNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
    sppPhoneNumberLayout = hasViews.internalFindViewById(R.id.sppPhoneNumberLayout);
    userTermContainer = hasViews.internalFindViewById(R.id.userTermContainer);
    tvSignup = hasViews.internalFindViewById(R.id.tvSignup);
    layoutContent = hasViews.internalFindViewById(R.id.layoutContent);
    initView();
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
