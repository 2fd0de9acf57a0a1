/*
 * Phone login view that inflates its own layout on the first onFinishInflate and then binds its
 * child views. The constructor registers the view with its own notifier, so notifyViewChanged
 * after inflation calls onViewChanged. That method looks up the button, phone field, terms
 * container and content layout, then runs initView.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;

public final class LoginSignUpView extends PhoneLoginView
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

  /**
   * Set on the first onFinishInflate, so repeated calls inflate and bind only once.
   */
  public boolean inflated = false;
  public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public LoginSignUpView(Context context) {
    super(context);
    // The notifier swap makes registerOnViewChangedListener attach this view to its own notifier,
    // then puts back whatever notifier was current.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.login_signup_page_view, this);
      onViewChangedNotifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    btnLogin= hasViews.internalFindViewById(R.id.btnLogin);
    sppPhoneNumberLayout = hasViews.internalFindViewById(R.id.sppPhoneNumberLayout);
    userTermContainer = hasViews.internalFindViewById(R.id.userTermContainer);
    layoutContent = hasViews.internalFindViewById(R.id.layoutContent);
    // initView runs only after all four fields are assigned, so it can rely on them.
    initView();
  }

  @Override
  public final <T extends View>T internalFindViewById(int id) {
    return ((T)(findViewById(id)));
  }
}
