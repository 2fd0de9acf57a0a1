/*
 * A phone login presenter that owns the pending-login flag and the validation-result handler.
 * initView unregisters that handler and refreshView registers it.
 */
package com.dalveren.app.ui.auth2.login;

import org.jetbrains.annotations.NotNull;

public final class LoginPresenter extends BaseLoginPresenter<PhoneLoginView> {

  public boolean isLoginPending;

  @NotNull
  public final CheckNumberEventBinder eventHandler = new CheckNumberEventBinder(this);

  @Override
  public final void initView() {
    super.initView();
    eventHandler.unregister();
  }

  @Override
  public final void refreshView() {
    super.refreshView();
    this.eventHandler.register();
  }

}
