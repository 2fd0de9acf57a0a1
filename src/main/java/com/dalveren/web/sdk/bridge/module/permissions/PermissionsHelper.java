package com.dalveren.web.sdk.bridge.module.permissions;

import android.app.Activity;

import com.dalveren.addon.location.bridge.react.LocationHelperV2;
import com.dalveren.addon.location.bridge.react.RNLocationModuleV2;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

/**
 * Hands a V2 React screen's permission results to the permission handler that the screen's
 * GALocation helper holds, the handler that shows the system prompt for that module's calls. The
 * handler completes the call waiting on the result (or shows its explanation dialog on a refusal)
 * and ignores a result of another request or with nothing pending.
 */
public class PermissionsHelper {

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        ModuleHelper helper = ((ReactHostActivity) activity).findHelperV2(RNLocationModuleV2.NAME, true);
        if (helper instanceof LocationHelperV2) {
            ((LocationHelperV2) helper).getPermissionProvider().onRequestPermissionsResult(activity, requestCode, grantResults);
        }
    }
}
