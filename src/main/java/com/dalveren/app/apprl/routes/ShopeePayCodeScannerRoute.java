/*
 * Opens DynamicScannerActivity for the pay code scanner route. First it adds the payment SDK's
 * current region to the params, along with the extra QR formats that region supports. The extended
 * params travel as one JSON string extra beside the activity's page id.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.activity.DynamicScannerActivity;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.RouteHandler;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.ixbevo.basesdk.util.JsonUtil2;
import com.ixbevo.sppalipay.SppAlipaySdk;

public final class ShopeePayCodeScannerRoute extends RouteHandler {
    @Override
    public Class getActivityClass() {
        return null;
    }

    @Override
    public Intent createIntent(Activity fromActivity, NavigationRoute route, JsonObject params, boolean toTaskTop) {
        if (fromActivity != null) {
            if (params == null) {
                // Null params become an empty object so the region fields can still be added.
                // Non-null params are changed in place, so the caller's object gains these fields
                // too.
                params = new JsonObject();
            }
            String region = SppAlipaySdk.INSTANCE.getCurrentRegion();
            if (region != null) {
                params.addProperty("abroadRegion", region);

                JsonArray supportedQrList = new JsonArray();
                // The array is attached before it is filled. This works because JsonObject.add
                // keeps a reference to the same JsonArray. For an unsupported region the list
                // stays empty, giving "supportedQrList":[].
                params.add("supportedQrList", supportedQrList);
                if (SppAlipaySdk.INSTANCE.isSupportedRegion(region)) {
                    supportedQrList.add("alipay_plus");
                }
            }

            String paramsJson = JsonUtil2.INSTANCE.toJson(params);
            Intent intent = new Intent(fromActivity, DynamicScannerActivity.class);
            intent.putExtra("pageId", DynamicScannerActivity.Companion.getPageId());
            if (paramsJson != null) {
                intent.putExtra("params", paramsJson);
            }
            return intent;
        }
        return null;
    }

    @Override
    public PathMatcher getPathMatcher() {
        return new NamedRoutePath("SHOPEEPAY_CODE_SCANNER_VIEW");
    }
}
