/*
 * Checks whether an account exists for a phone number. startCheck reads retry settings from config
 * and calls retryCheck, which sends at once when connected. Otherwise retryCheck asks the
 * notification channel to connect and schedules a RetryLoginTask, which calls retryCheck again
 * with one fewer retry. When the count reaches zero and the connection is still down, a failure is
 * reported.
 */
package com.dalveren.app.network.request.login;

import android.text.TextUtils;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.noti.channeltype.ChannelTypeMapper;
import com.ixbevo.common.channel.ChannelRegistry;
import com.ixbevo.common.channel.ChannelTypeSet;
import com.ixbevo.common.channel.StartConnectAction;
import com.ixbevo.merge_common.tcp.ShopeeTcpType;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.protocol.action.AccountExist;
import com.dalveren.sdk.util.BGThreadUtil;

import okio.ByteString;

public final class AccountExistRequest extends BaseSppRequest {

    public String phone;

    /**
     * -1 means no scenario, and buildPacket leaves the field out in that case.
     */
    public int scenario = -1;

    @Override
    public final TcpPacket buildPacket() {
        AccountExist.Builder builder = new AccountExist.Builder();
        builder.requestid(this.requestId.valueAsString()).check_has_pwd(Boolean.TRUE);
        if (!TextUtils.isEmpty(this.phone)) {
            builder.phone(this.phone);
        }
        if (!TextUtils.isEmpty(null)) {
            builder.email(null);
        }
        // deviceId is sent only when it is non-empty, encoded as UTF-8 bytes.
        if (!TextUtils.isEmpty(this.deviceId)) {
            builder.deviceid(ByteString.encodeUtf8(this.deviceId));
        }
        int scenario = this.scenario;
        if (scenario != -1) {
            builder.scenario(scenario);
        }
        builder.country("VN");
        return new TcpPacket(93, builder.build().toByteArray());
    }

    public String deviceId;

    public final void startCheck(String phoneNumber) {
        PhoneNumberHelper.Companion.getClass();
        // The stored phone is whatever stripNonDigits returns, and buildPacket omits it when that
        // value is empty.
        this.phone = PhoneNumberHelper.Companion.stripNonDigits(phoneNumber);
        int retryTimes;
        CcmsConfigManager configManager = ShopeeApplication.getInstance().userComponent.ccmsConfigManager();
        // Defaults of 3 retries and a delay of 600 apply when the config holds no value.
        retryTimes = configManager.getInt("spp_app_config", "tcp_connect_retry_times", 3);
        retryCheck(retryTimes, configManager.getInt("spp_app_config", "tcp_connect_delay_time", 600));
    }

    /**
     * Trace with 3 and 600 while never connected: the calls with 3, 2 and 1 each schedule the next
     * one after 600. The call with 0 either sends or reports failure, about 1800 after startCheck.
     */
    public final void retryCheck(int retryCount, long delayMillis) {
        if (RegionDiffApiHolder.getApi().isConnected()) {
            // When connected, the check is sent immediately, whatever retryCount is.
            send();
        } else if (retryCount > 0) {
            // reconnect, then check again after the delay
            // the Spp_Noti channel connects as NetworkReceiver does on a network return
            ChannelTypeSet notiChannel = ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti);
            if (notiChannel != null) {
                ChannelRegistry.INSTANCE.mapChannels(notiChannel, StartConnectAction.INSTANCE);
            }
            BGThreadUtil.runInBackgroundDelayed(new RetryLoginTask(this, retryCount, delayMillis), delayMillis);
        } else {
            FlowReporter.report("login", "account_exist_api_restart_failed", null);
        }
    }


}
