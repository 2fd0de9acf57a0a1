/*
 * Listens on the network event bus for BIOMETRIC_PROMPT_RESULT events and turns a BiometricResult
 * in the event data into a non-cancelable dialog on the owning BiometricPromptView. A success
 * shows an inflated activation-success layout. A failure shows a titled alert whose OK button
 * finishes the view through DismissCallback, except for a few codes that show nothing. register
 * and unregister should follow the view's lifetime, since the listener holds the view.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renreren.login.v2.ui.activity.MultiClickListener;
import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
public final class BiometricResultRegistrar implements IEventHandler {

    public final EventBusHandler eventListener;

    public final BiometricPromptView owner;

    public BiometricResultRegistrar(BiometricPromptView owner) {
        this.owner = owner;
        eventListener = new EventBusHandler() {
            @Override
            public void onEvent(BusEvent event) {
                BiometricPromptView view = BiometricResultRegistrar.this.owner;
                Object resultObj = event.data;
                BiometricResult result = resultObj instanceof BiometricResult ? (BiometricResult) resultObj : null;
                // Events without a BiometricResult payload, including those with null data, are
                // ignored.
                if (result == null) return;

                if (result instanceof BiometricResult.Success) {
                    View successView = LayoutInflater.from(view.getContext())
                            .inflate(R.layout.biometric_activate_success_view, null);
                    com.dalveren.materialdialogs.MaterialDialog.Builder builder =
                            new com.dalveren.materialdialogs.MaterialDialog.Builder(view.getContext());
                    builder.customView(successView, false);
                    // Not cancelable. The btnOK listener receives the dialog, so it can only be
                    // created after show() returns.
                    builder.cancelable = false;
                    com.dalveren.materialdialogs.MaterialDialog dialog = builder.show();

                    TextView btn = successView.findViewById(R.id.btnOK);
                    btn.setOnClickListener(new MultiClickListener(1, dialog, view));
                } else if (result instanceof BiometricResult.Failure) {
                    int errorCode = ((BiometricResult.Failure) result).errorCode;
                    int title = R.string.sp_label_fingerprint_authentication_failed;
                    int message = R.string.sp_label_go_to_account_setting_to_enable_fingerprint;

                    // The default title and message are chosen first. 10007 or 10009 swaps the
                    // title, and 12309001 swaps the message; for example, 12309001 keeps the
                    // failed title and uses the biometrics-disabled message.
                    if (errorCode == 10007 || errorCode == 10009) {
                        title = R.string.sp_label_fingerprint_too_many_failed_attempts;
                    } else if (errorCode == 12309001) {
                        message = R.string.sp_error_biometrics_disabled;
                    }

                    // Skip these cases
                    if (errorCode == 1 || errorCode == 10010 || errorCode == 10013) {
                        return;
                    }

                    com.dalveren.materialdialogs.MaterialDialog.Builder alert =
                            new com.dalveren.materialdialogs.MaterialDialog.Builder(view.getContext());
                    alert.title(title);
                    alert.content(alert.context.getText(message));
                    alert.cancelable = false;
                    alert.positiveText(R.string.sp_label_ok);
                    // Pressing OK dismisses the alert and finishes the view with false.
                    alert.callback = new DismissCallback(view);
                    alert.show();
                }
            }
        };
    }

    @Override
    public void register() {
        // Must be balanced by unregister with the same event name, listener and bus type.
        EventBus.register("BIOMETRIC_PROMPT_RESULT", eventListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public void unregister() {
        EventBus.unregister("BIOMETRIC_PROMPT_RESULT", eventListener, EventBus.BusType.NETWORK_BUS);
    }
}
