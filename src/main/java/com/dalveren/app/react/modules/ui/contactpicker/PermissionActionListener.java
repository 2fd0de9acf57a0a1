package com.dalveren.app.react.modules.ui.contactpicker;

import com.dalveren.addon.contactpicker.bridge.web.PickerLaunchAction;
import com.dalveren.app.helper.PermissionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A simple class to wrap around the original callback for
 * request permission result to handle on demand action
 * while ignoring results
 */
public final class PermissionActionListener implements PermissionHelper.PermissionCallback {

    public final Function0<Unit> action;

    public PermissionActionListener(PickerLaunchAction action) {
        this.action = action;
    }

    /**
     * Popup button choices are ignored, as the class contract says.
     */
    @Override
    public void onPopupNegative() {
    }

    @Override
    public void onPopupPositive() {
    }

    /**
     * Runs the wrapped action every time this is called, with no guard against repeat calls.
     */
    @Override
    public void permissionAction() {
        this.action.invoke();
    }
}
