/*
 * Handles the phone-number validation result that arrives on the network event bus for the phone
 * login screen. Each CHECK_NUMBER_VALID event hides the loading state and, when validation gave a
 * response, reformats the entered number in place. Then, only if the presenter flagged a login as
 * pending, it either starts the SMS login flow or records a local login error. The presenter's
 * isLoginPending flag is the shared state: it is read and cleared here, so one validation result
 * drives at most one login attempt.
 */
package com.dalveren.app.ui.auth2.login;

import android.content.Context;
import android.widget.TextView;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.renreren.common.widget.input.InputHelper;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.ext.TextInputExt;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.ui.auth2.flow.SmsLoginFlowController;
import com.dalveren.app.util.PhoneNumberFormatter;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.dalveren.phonenumber.ValidationResult;
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent;
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode;
import com.dalveren.app.tracking.trackingerror.ErrorTracker;
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter;

public final class CheckNumberEventBinder implements IEventHandler {

  public final LoginPresenter presenter;

  public CheckNumberEventBinder(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  public final EventBusHandler checkNumberListener = new EventBusHandler() {
    @Override
    public final void onEvent(BusEvent busEvent) {
      ValidationResult result = (ValidationResult) busEvent.data;
      PhoneLoginView view = presenter.getView();
      ILoginSignUpView.DefaultImpls.hideLoading(view);
      // Reformatting runs only for a RESPONSE outcome with a non-blank trimmed field. The edit
      // text's Editable is changed in place, and null is passed when there is no edit text.
      if (result.getResult() == ValidationResult.ValidationOutcome.RESPONSE) {
        PhoneLoginView responseView = presenter.getView();
        if (!kotlin.text.StringsKt.isBlank(TextInputExt.getTrimmedText(responseView.getSppPhoneNumberLayout()))) {
          PhoneNumberFormatter config = PhoneNumberFormatter.INSTANCE;
          Context context = responseView.getContext();
          TextView editText = responseView.getSppPhoneNumberLayout().getEditText();
          PhoneNumberHelper.normalizeWithDefaults(config, context,
              editText != null ? editText.getEditableText() : null);
        }
      }
      // This runs after the reformat above, so validate() and the trimmed number read below both
      // see the normalized text.
      if (presenter.isLoginPending) {
        PhoneLoginView loginView = presenter.getView();
        if (loginView.getSppPhoneNumberLayout().validate()) {
          InputHelper.hideKeyboard(loginView.getContext());
          BaseLoginPresenter loginPresenter = loginView.getPresenter();
          String phoneNumber = TextInputExt.getTrimmedText(loginView.getSppPhoneNumberLayout());
          SmsLoginFlowController flow = new SmsLoginFlowController(
              ((PhoneLoginView) loginPresenter.getView()).getActivity(), phoneNumber,
              ((PhoneLoginView) loginPresenter.getView()).getLoginStore());
          // fromSource is copied onto the flow before start(), so it is already set when the flow
          // begins.
          flow.fromSource = ((PhoneLoginView) loginPresenter.getView()).getFromSource();
          flow.start();
        } else {
          // When field validation fails, flow result 81001 is reported for the login page and a
          // local LOGIN_WITH_SMS error with code 1001 is recorded, instead of starting the flow.
          FlowReporter.reportFlowResult(81001, "login", null);
          ErrorTracker.reportLocalError(TrackingErrorReporter.getTracker(),
              LoginErrorCode.LOGIN_WITH_SMS,
              ErrorEvent.LOCAL_LOGIN_WITH_SMS, 1001);
        }
        // The flag is cleared on both branches, so a later validation event without a new login
        // request only reformats the number.
        presenter.isLoginPending = false;
      }
    }
  };

  @Override
  public final void register() {
    EventBus.register("CHECK_NUMBER_VALID", checkNumberListener, EventBus.BusType.NETWORK_BUS);
  }

  @Override
  public final void unregister() {
    EventBus.unregister("CHECK_NUMBER_VALID", checkNumberListener, EventBus.BusType.NETWORK_BUS);
  }
}
