// The app's shared task class that its shrinker placed in CameraX's package (it is no part of
// CameraX): the first argument picks the task, the others are what it works on.
// 8: a promotion banner shows the response it loaded (PromotionStaticBannerView, RespGetStaticBanner).
// 9: a deep-link flow step is counted in the flow total metric under its event (DeepLinkTraceData, event).
// 13: the web bridge getLunaManagerValue answers with the Luna result for its params (WebPromise, JsonObject).
package androidx.camera.camera2.internal;

import android.view.View;

import com.bumptech.glide.Glide;
import com.dalveren.app.csb.network.RespGetStaticBanner;
import com.dalveren.app.csb.view.banner.PromotionStaticBannerView;
import com.dalveren.app.deeplink.DeepLinkTraceData;
import com.dalveren.app.util.luna.LunaRequestHelper;
import com.dalveren.app.util.luna.LunaResponse;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;
import com.google.gson.JsonObject;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

public final class SharedTaskRunnable implements Runnable {
    private final int id;
    private final Object first;
    private final Object second;

    public SharedTaskRunnable(int id, Object first, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (id) {
            case 8: {
                PromotionStaticBannerView view = (PromotionStaticBannerView) first;
                RespGetStaticBanner banner = (RespGetStaticBanner) second;
                view.banner = banner;
                view.titleView.setText(banner.getBannerTitle());
                view.contentView.setText(banner.getBannerContent());
                if (!banner.getBannerIconUrl().isEmpty()) {
                    Glide.with(view).load(banner.getBannerIconUrl()).into(view.iconView);
                }
                view.setVisibility(View.VISIBLE);
                return;
            }
            case 9: {
                DeepLinkTraceData trace = (DeepLinkTraceData) first;
                String event = (String) second;
                if (trace.isReportable()) {
                    Logger2.info("DeepLinkMetricReport", "reportFlow event=" + event + " trace=" + trace);
                    LabelMap labels = new LabelMap();
                    labels.put("dl_domain", trace.domain);
                    labels.put("dl_path", trace.path);
                    labels.put("launch_type", String.valueOf(trace.launchType));
                    labels.put("event", event);
                    labels.put("flow", trace.flow);
                    CyberEyeManager.reportMetric(new Metric("n_depplink_flow_total", labels));
                }
                return;
            }
            case 13: {
                @SuppressWarnings("unchecked")
                WebPromise<DataResponse<LunaResponse>> promise = (WebPromise<DataResponse<LunaResponse>>) first;
                LunaResponse response = LunaRequestHelper.fetchLunaResult((JsonObject) second);
                promise.resolve(DataResponse.success(response));
                return;
            }
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
