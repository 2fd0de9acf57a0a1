/*
 * Base activity for login and sign-up screens. On create it applies the current theme to the
 * action bar holder, builds a ThemeController over the action and layout views, and turns off the
 * action bar shadow. It then passes pause and resume on to that controller. It also makes back
 * navigation always allowed and sets a back-button action bar style.
 */
package com.dalveren.app.ui.auth2;

import android.os.Bundle;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.auth2.spp.model.AccountStatusInfo;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.theme.ThemeController;
import com.dalveren.app.util.theme.ThemeManager;
import com.dalveren.protocol.action.ResponseCommon;

import org.jetbrains.annotations.NotNull;

public abstract class BaseLoginSignUpActivity
        extends BaseActivity {

    /**
     * Set only in onCreate, so the lifecycle hooks below check it for null.
     */
    public ThemeController themeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, actionBarHolder);
        themeHelper = new ThemeController(this, actionBarHolder.getActionView(), actionBarHolder.getLayoutView());
        actionBarHolder.getShadowContainer().setShadowEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (themeHelper != null) {
            // Clears the controller's listener so that it keeps no callback into this destroyed
            // activity.
            themeHelper.listener = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (themeHelper != null) {
            themeHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (themeHelper != null) {
            themeHelper.onResume();
        }
    }

    @Override
    public final boolean canNavigateBack() {
        return true;
    }

    /**
     * These callbacks are final and empty, so subclasses cannot react to these events.
     */
    public final void onSuccessCleanup() { }

    public final void onRetry() { }

    public final void onSessionUpdate(String sessionId) { }

    /**
     * Unlike its neighbours, this one is not final, so subclasses may override it; the default
     * ignores the error.
     */
    public void onResponseError(int errCode, String debugMsg, ResponseCommon responseCommon) { }

    public final void onSppModelReceived(@NotNull AccountStatusInfo model) { }

    @Override
    public void onActionBarConfigured(ActionBar.ActionBarConfig config) {
        config.setType(1);
        config.homeIcon = R.drawable.spp_actionbar_back_button;
        config.style = 0;
    }
}
