/*
 * Sends a "view" tracking event for the scanner page, with from_source read by evaluating an
 * expression against the rendered template's context.
 */
package com.dalveren.app.dynamic.activity.viewmodel;

import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.activity.DynamicScannerActivity;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.DynamicView;
import com.ixbevo.dynamic.base.DUContext;
import com.ixbevo.dynamic.base.node.DUNode;
import com.ixbevo.dynamic.utils.ExpressionHelpersKtKt;
import com.ixbevo.dynamic.utils.GsonUtils2;

import org.jetbrains.annotations.NotNull;

public final class DynamicScannerTracker {
  public static void trackOnView(@NotNull DynamicScannerActivity activity) {
    // A null activity is only logged, and no event is sent.
    if (activity == null) {
      Logger2.error("DynamicBiTracker", "trackOnView activity null");
    } else {
      String from_source = "";
      JsonObject data = new JsonObject();
      DynamicView view = activity.dynamicView;
      // Without a view or a template, from_source stays empty.
      if (view != null) {
        DUNode template = view.getTemplate();
        if (template != null) {
          DUContext context = template.duContext;
          String expression = "${ext.extra_info.from_source}";
          // The expression is passed as a Gson JSON string element; a null result becomes the
          // empty string.
          from_source = ExpressionHelpersKtKt.evalString(GsonUtils2.GSON.toJsonTree(expression), context, null);
          if (from_source == null) {
            from_source = "";
          }
        }
      }
      data.addProperty("from_source", from_source);
      Logger2.error("DynamicBiTracker", "trackOnView operation: view, pageType: " + activity.pageTracker.pageType + ", data: " + data);
      // Uses the same pageType as the log line, taken from the activity's pageTracker.
      TrackingHelper.logTrackingEvent(Info.InfoBuilder.Companion.builder().withPageType(activity.pageTracker.pageType).withData(data), "view");
    }
  }

}
