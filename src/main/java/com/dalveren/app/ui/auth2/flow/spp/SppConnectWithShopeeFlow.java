/*
 * Drives the connect-with-app login flow as a FlowController. attach starts the connection prompt
 * through ConnectWithShopeeHelper and tags the login flow type, startFlow subscribes the
 * SppEventRegistrar to network bus events, and reset unsubscribes it. The registrar reads this
 * flow's activity and its connector error handler, so both exist from construction, before
 * startFlow can register anything.
 */
package com.dalveren.app.ui.auth2.flow.spp;

import android.app.Activity;

import com.beeasy.toppay.R;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.e2ereporting.LoginFlowType;
import com.dalveren.app.ui.auth2.flow.FlowController;
import com.dalveren.app.ui.auth2.login.spp.SppLoginActivity_;
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler;
import com.ixbevo.merge_common.services.SecurityPromptManager;

import org.jetbrains.annotations.NotNull;

import text.AppHelper;

public final class SppConnectWithShopeeFlow extends FlowController {
    @NotNull
    public final SppLoginErrorHandler connector;
    @NotNull
    public final SppEventRegistrar eventRegistrar;
    @NotNull
    public final Activity activity;
    @NotNull
    public final SecurityPromptManager.PromptCallback loginService;
    @NotNull
    public final Class<? extends Activity>[] activityClasses;

    @Override
    public final void reset() {
        super.reset();
        // Unregisters after the base reset so the two bus listeners added in startFlow do not
        // outlive the flow; a reset without a prior startFlow still issues both unregister calls.
        eventRegistrar.unregister();
    }

    @Override
    public final void attach() {
        super.attach();
        // Passes the entry "login/signup", true, four string resources named for the
        // app-uninstalled prompt, loginService and a null final argument.
        ConnectWithShopeeHelper.connectWithShopee(activity, "login/signup", true, R.string.login_landing_page_popup_sp_app_uninstalled_title, R.string.login_landing_page_popup_sp_app_uninstalled_text, R.string.login_landing_page_popup_sp_app_uninstalled_button_download_sp_app, R.string.login_landing_page_popup_sp_app_uninstalled_button_login_with_mobile_number, loginService, null);
        FlowReporter.setFlowType(LoginFlowType.LOGIN_WITH_SHOPEE);
    }

    @Override
    @NotNull
    public final Class<? extends Activity>[] getFlowActivities() {
        return activityClasses;
    }

    @Override
    public final void startFlow() {
        eventRegistrar.register();
    }

    public SppConnectWithShopeeFlow(@NotNull Activity activity, @NotNull SecurityPromptManager.PromptCallback loginService) {
        super(activity);
        this.activity = activity;
        this.loginService = loginService;
        this.eventRegistrar = new SppEventRegistrar(this);
        this.connector = new SppLoginErrorHandler(new AppHelper());
        // SppLoginActivity_ is the only activity class that getFlowActivities reports for this
        // flow.
        this.activityClasses = new Class[]{SppLoginActivity_.class};
    }
}
