/*
 * Retries a login request until the connection is up or the attempt count runs out. Each run
 * checks the connection first. If it is connected, the run sends the login request with the stored
 * token and flow number. If not, it asks the notification channel to connect and schedules a new
 * copy of itself on a background thread after the fixed delay, with one fewer attempt left. When
 * no attempts remain, it reports a flow failure event instead.
 */
package com.dalveren.app.ui.auth2.flow.v2.spp;

import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.noti.channeltype.ChannelTypeMapper;
import com.ixbevo.common.channel.ChannelRegistry;
import com.ixbevo.common.channel.ChannelTypeSet;
import com.ixbevo.common.channel.StartConnectAction;
import com.ixbevo.merge_common.tcp.ShopeeTcpType;
import com.dalveren.app.network.request.spp.AuthLoginRequest;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.sdk.util.BGThreadUtil;

public final class RestartLoginRunnable implements Runnable {

    /**
     * Attempts left, including this run; a value of 1 or less means this run never reschedules.
     */
    public final int retryCount;

    public final String token;

    public final String flowNo;

    public final long retryDelayMillis;

    public RestartLoginRunnable(int retryCount, String token, String flowNo, long retryDelayMillis) {
        this.token = token;
        this.flowNo = flowNo;
        this.retryCount = retryCount;
        this.retryDelayMillis = retryDelayMillis;
    }

    // Sends the login request once connected; otherwise reconnects and retries until the attempts run out.
    @Override
    public void run() {
        // Example: retryCount 3 gives next 2 and reschedules, then 2 gives next 1 and reschedules,
        // then 1 gives 0 and reports failure if still disconnected, so at most retryCount runs
        // happen.
        int nextRetryCount = retryCount - 1;
        if (RegionDiffApiHolder.getApi().isConnected()) {
            new AuthLoginRequest(token, flowNo).send();
        } else {
            if (nextRetryCount > 0) {
                // the Spp_Noti channel connects as NetworkReceiver does on a network return
                ChannelTypeSet notiChannel = ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti);
                if (notiChannel != null) {
                    ChannelRegistry.INSTANCE.mapChannels(notiChannel, StartConnectAction.INSTANCE);
                }
                // A fresh instance is built because every field here is final.
                RestartLoginRunnable nextRunnable = new RestartLoginRunnable(nextRetryCount, token, flowNo, retryDelayMillis);
                BGThreadUtil.runInBackgroundDelayed(nextRunnable, retryDelayMillis);
            } else {
                FlowReporter.reportFlowEvent("login","shopee_login_app_restart_failed","shopee_login");
            }
        }
    }
}
