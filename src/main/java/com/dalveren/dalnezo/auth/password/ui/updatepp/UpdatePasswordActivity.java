/*
 * Hosts the PIN setup navigation graph under a simple top bar and takes over back presses. Instead
 * of leaving, a back press records an impression and shows a cancelable confirm dialog with a stay
 * button and a quit button.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp;

import com.renreren.login.v2.utils.DialogButtonListener;
import com.beeasy.toppay.R;
import com.dalveren.app.authentication.DialogClickHandler;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.dalveren.dalnezo.common.ui.NavHostActivity;
import com.dalveren.dalnezo.common.ui.topbar.TopBarType;
import com.dalveren.ui.component.dialog.CustomDialog;

import org.jetbrains.annotations.NotNull;

public final class UpdatePasswordActivity extends NavHostActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final int getNavGraphId() {
        return R.navigation.nav_graph_setpp;
    }

    @Override
    @NotNull
    public final TopBarType getTopBarType() {

        return TopBarType.SIMPLE;
    }

    // Asks the user to confirm leaving the PIN setup
    @Override
    public final boolean shouldHandleBack() {
        AuthTracker.trackImpression("shopee_pay_create_shopeepay_pin", "pin_not_been_set_popup", null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.buttonLayout = 1;
        builder.cancelable = true;
        builder.title = getString(R.string.auth_service_popup_quit_set_up_pin_title);
        builder.message = getString(R.string.auth_service_popup_quit_set_up_pin_txt);
        // Stay and quit use separate listener classes; only the quit listener receives this
        // activity, with code 2, while stay uses DialogClickHandler with code 1.
        builder.setPositiveButton(R.string.auth_service_popup_quit_set_up_pin_button_stay, new DialogClickHandler(1));
        builder.buttonConfig.negativeText = getString(R.string.auth_service_popup_quit_set_up_pin_button_quit);
        builder.buttonConfig.negativeListener = new DialogButtonListener(this, 2);
        builder.show();
        // true is returned on every back press once the dialog is shown, whatever the user later
        // picks.
        return true;
    }
}
