/*
 * Opens a link by pushing a transfer page that receives the link as a query parameter, and reports
 * the outcome of a named deeplink flow.
 */
package com.dalveren.app.util;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.options.PushOption;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.utils.MetricFactory;

import java.util.Map;

public final class DeeplinkNavigator {

    public static final boolean openTransferDeeplink(final Activity activity, final String str) {
        boolean hasUrl = true;
        if (str == null || str.length() == 0) {
            hasUrl = false;
        }
        // A null or empty link, or a null activity, is reported as a failed flow with a fixed
        // result code and returns false without navigating.
        if (!hasUrl || activity == null) {
            FlowReporter.reportFlowResult(-9999, "deeplink_universal_link_flow", null);
            return false;
        }
        Navigator navigator = ShopeeApplication.getInstance().userComponent.navigator();
        try {
            // The link is URL-encoded so its own ? and & characters stay inside navigate_url
            // instead of splitting the outer query string.
            navigator.push(activity, NavigationPath.ofPath("rn/@shopee-rn/platform/TRANSFER_PAGE?navigate_url=" + UrlHelper.encode(str) + "&navigationType=0&hideActionBar=true"), null, PushOption.ofEnterAnimation(6));
        } catch (Exception e) {
            SpLoggerHelper spLoggerHelper = SpLoggerHelper.INSTANCE;
            SpLoggerHelper.logThrowable(e);
            // A failed push is logged and returns false, but the flow is not ended here.
            return false;
        }
        MetricFactory.Status2 status2 = MetricFactory.Status2.SUCCESS;
        LabelMap labelMap = new LabelMap();
        ((Map) labelMap).put((Object) "value", (Object) str);
        // Only a successful push ends the flow with SUCCESS, labelled with the raw, unencoded
        // link.
        FlowReporter.endFlowWithLabels("deeplink_universal_link_flow", status2, null, labelMap);
        return true;
    }
}
