/*
 * Holds the domain chosen for an endpoint config request, decides when its attempts are used up,
 * and builds the result event for reporting. EndPointRequestCallback calls shouldRetry and
 * reportEvent on its failure and success paths.
 */
package com.dalveren.sz.endpoint.endpointservice;

import android.util.Pair;

import androidx.recyclerview.widget.q;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.endpoint.endpointservice.model.EndRetriverCache;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.endpoint.endpointservice.modelV2.EndpointConfig;
import com.dalveren.sz.endpoint.endpointservice.report.event.MMSGetEndpointCfgEvent;
import com.squareup.wire.Message;

import java.util.Objects;

import okhttp3.MediaType;

public final class EndPointRequest {
    public static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Pairs the API domain config with a host string; reportEvent adds that host to its header
     * text only when the domain has a non-empty list.
     */
    public Pair<EndpointConfig.APIDomain, String> currentDomain = null;
    public int domainAttempt = 0;
    public interface ResultListener2 {
        void onResult(int retCode, final MMSImgData localImgdata);
        void onFailure();
    }

    /**
     * Checked at each level, so a missing pair, domain or list counts as having no domain list.
     */
    public final boolean hasDomainList() {
        return currentDomain != null
                && currentDomain.first != null
                && currentDomain.first.list != null
                && !currentDomain.first.list.isEmpty();
    }

    // True once all attempts are used up, so the failure is final and gets reported
    public static boolean shouldRetry(final EndPointRequest request, final int attempt) {
        boolean reachMax;
        if (request.hasDomainList()) {
            // Allowed attempts are list size times (singleRetryCnt + 1). With 2 domains and
            // singleRetryCnt 1 the bound is 2 * 2 - 1 = 3, so attempts 0 to 2 return false and
            // attempt 3 returns true.
            final int cnt = request.currentDomain.first.list.size();
            final int apiCnt = request.currentDomain.first.singleRetryCnt + 1;
            reachMax = attempt < apiCnt * cnt - 1;
        } else {
            // Without a domain list the cache's network-fail retry count is the limit: with a
            // count of 3, attempt 3 or more returns true.
            reachMax = attempt < EndRetriverCache.getInstance().getNetworkFailRetryCount();
        }
        return !reachMax;
    }

    public static void reportEvent(final EndPointRequest request, final int errorCode,
                                   final long costTime, final int triggerScene,
                                   final int attemptCount, final int respVer) {
        MMSGetEndpointCfgEvent.Builder event = new MMSGetEndpointCfgEvent.Builder();
        event.action_id = errorCode;
        // Cast to int; the callback passes a millisecond difference.
        event.cost = (int) costTime;
        event.retry_count = attemptCount;
        event.trigger_scene = triggerScene;
        event.ver = respVer;
        Message ev = event.build();
        String host = null;
        if (request.hasDomainList()) {
            host = request.currentDomain.second;
        }
        q.i("Header{id=", 80010, ", scene_id=", 0, ", ab_test='").append(host).append('\'').append('}');
        Objects.toString(ev);
        o0.q();
        ev.toByteArray();
    }
}
