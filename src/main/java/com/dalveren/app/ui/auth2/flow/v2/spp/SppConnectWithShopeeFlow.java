/*
 * Drives a login flow that connects through a helper. attach starts the connect helper with the
 * popup string resources and sets the reported flow type. startFlow subscribes the event handler
 * to network login events, and reset unsubscribes it. The event handler and error handler are
 * created with the flow and last as long as it does; the handler reads both the activity and the
 * error handler back from this flow. getFlowActivities returns a one-element array holding the
 * single activity class of this flow.
 */
package com.dalveren.app.ui.auth2.flow.v2.spp;

import android.app.Activity;

import com.renreren.login.v2.ui.activity.CompositeCallbacks;
import com.beeasy.toppay.R;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.e2ereporting.LoginFlowType;
import com.dalveren.app.ui.auth2.flow.FlowController;
import com.dalveren.app.ui.auth2.flow.spp.ConnectWithShopeeHelper;
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity_;
import com.dalveren.app.ui.auth2.login.v2.spp.ServiceStatusListener;
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler;
import com.ixbevo.merge_common.services.SecurityPromptManager;

import org.jetbrains.annotations.NotNull;

public final class SppConnectWithShopeeFlow extends FlowController {

    @NotNull
    public final Activity activity;
    @NotNull
    public final SecurityPromptManager.PromptCallback spCallback;

    @NotNull
    public final SppConnectEventHandler eventHandler = new SppConnectEventHandler(this);

    @NotNull
    public final SppLoginErrorHandler errorHandler = new SppLoginErrorHandler(new CompositeCallbacks());

    @NotNull
    public final Class<? extends Activity>[] loginActivities = new Class[]{
            SppLoginActivity_.class
    };

    @Override
    public final void reset() {
        super.reset();
        // Unsubscribing after the base reset means no later login events reach this flow's
        // listeners.
        eventHandler.unregister();
    }

    @Override
    public final void attach() {
        super.attach();
        // Four string resources supply the popup title, text and two button labels; the callback
        // passed is the listener given to the constructor.
        ConnectWithShopeeHelper.connectWithShopee(
                activity,
                "login/signup",
                true,
                R.string.login_landing_page_popup_sp_app_uninstalled_title,
                R.string.login_landing_page_popup_sp_app_uninstalled_text,
                R.string.login_landing_page_popup_sp_app_uninstalled_button_download_sp_app,
                R.string.login_landing_page_popup_sp_app_uninstalled_button_login_with_mobile_number,
                this.spCallback,null
        );
        FlowReporter.setFlowType(LoginFlowType.LOGIN_WITH_SHOPEE);
    }

    @NotNull
    @Override
    public final Class<? extends Activity>[] getFlowActivities() {
        return loginActivities;
    }

    @Override
    public final void startFlow() {
        eventHandler.register();
    }

    /**
     * The listener is stored as a SecurityPromptManager.PromptCallback, so ServiceStatusListener
     * must be assignable to that type.
     */
    public SppConnectWithShopeeFlow(@NotNull Activity activity, @NotNull ServiceStatusListener spCallback){
        super(activity);
        this.activity = activity;
        this.spCallback = spCallback;
    }
}
