/*
 * Retries a login request after an app restart while waiting for the network connection. Each run
 * spends one attempt: once connected it sends AuthLoginRequest, and otherwise it asks the Spp_Noti
 * channel to connect and schedules a copy of itself with one fewer attempt. When the attempts run
 * out without a connection, it reports a restart-failure flow event instead.
 */
package com.dalveren.app.ui.auth2.flow.spp;

import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.noti.channeltype.ChannelTypeMapper;
import com.ixbevo.common.channel.ChannelRegistry;
import com.ixbevo.common.channel.ChannelTypeSet;
import com.ixbevo.common.channel.StartConnectAction;
import com.ixbevo.merge_common.tcp.ShopeeTcpType;
import com.dalveren.app.network.request.spp.AuthLoginRequest;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.sdk.util.BGThreadUtil;

public final class RestartRetryRunnable implements Runnable {
    public final String account;
    public final String password;
    public final int retryTimes;
    public final long delayMillis;

    @Override
    public final void run() {
        String account = this.account;
        String password = this.password;
        int retryTimes = this.retryTimes;
        long delayMillis = this.delayMillis;
        // Attempts left after this run. For retryTimes 3 and no connection, the runs at 0,
        // delayMillis and 2*delayMillis see 2, 1 and 0, so two reschedules happen and the third
        // run reports failure. With retryTimes 1 or less, it reports at once; a connection still
        // sends the request even on the last attempt.
        int remainingTimes = retryTimes - 1;
        if (RegionDiffApiHolder.getApi().isConnected()) {
            (new AuthLoginRequest(account, password)).send();
        } else if (remainingTimes > 0) {
            // the Spp_Noti channel connects as NetworkReceiver does on a network return
            ChannelTypeSet notiChannel = ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti);
            if (notiChannel != null) {
                ChannelRegistry.INSTANCE.mapChannels(notiChannel, StartConnectAction.INSTANCE);
            }
            BGThreadUtil.runInBackgroundDelayed(new RestartRetryRunnable(remainingTimes, account, password, delayMillis), delayMillis);
        } else {
            FlowReporter.reportFlowEvent("login", "shopee_login_app_restart_failed", "shopee_login");
        }
    }

    public RestartRetryRunnable(int retryTimes, String account, String password, long delayMillis) {
        this.account = account;
        this.password = password;
        this.retryTimes = retryTimes;
        this.delayMillis = delayMillis;
    }
}
