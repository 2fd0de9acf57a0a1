/*
 * Accumulates metrics for a single network request in public fields that callers fill in, then
 * reports them once as a tracking event. collect adds read time and bytes. flush derives the
 * transfer speed, pairs a header from ReportHeaderFactory with an encoded MMSVoDNetTrackEvent and
 * hands the result to SSZTracker. reset flushes the previous request before clearing the
 * per-request fields. Because mReported starts true and only reset sets it false, nothing is
 * reported until reset has been called, and each reset allows at most one successful flush.
 */
package com.dalveren.sz.loadtask.report;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.AppForegroundState;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.loadtask.report.event.MMSVoDNetTrackEvent;
import com.dalveren.sz.loadtask.report.util.ReportHeaderFactory;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;

import java.security.MessageDigest;

import okio.ByteString;

/**
 * 收集单次网络请求的指标并上报。
 */
public final class NetworkReportCollector {

    public static boolean sLogEnabled;

    /**
     * Sum of milliseconds between consecutive collect calls. It is the divisor of the transfer
     * speed, so while it is zero the speed is left unset.
     */
    public long mElapsedTime = 0;

    /**
     * Default result value sent in the event; reset restores the same value.
     */
    public int mResult = 2;
    public String mPageName;
    public String mContentType;
    public String mRequestHeaderInfo;
    public String mResponseHeaderInfo;
    public String mRemoteIp;
    public String mRemotePort;
    public String mProtocol;
    public String mTransport;
    public int mRedirectCount = 0;
    public String mRedirectUrl;
    public String mRedirectDes;
    public long mRequestRangeStart = 0;
    /**
     * -1 means there is no range end. flush then sends the field as unset rather than -1, and
     * reset restores -1.
     */
    public long mRequestRangeEnd = -1;
    public String mDataHash;
    public int mIpStack = -1; // default is -1
    public boolean mIsLocalCache = false;
    public boolean mIsSecure = false;
    public boolean mIsReused = false;
    public int mHttpDnsMode = -1;
    public int mErrorCode = 0;
    public String mErrorMessage;
    public long mFirstPackageDuration;
    public long mTaskDuration;
    public long mQueueDuration;
    public long mDomainLookupDuration;
    public long mSecureConnectDuration;
    public long mConnectDuration;
    public long mResponseDuration;
    public long mRequestDuration;
    public long mTaskBytesReceived;
    public long mTransferSpeed;
    public String mRequestUrl;
    public int mDownloadType = 0;
    public int mSceneId = 0;
    public int mParallelCountMax = 0;
    public int mStatusCode = 0;
    /**
     * Starts true so that flush does nothing until reset re-arms it. flush sets it back after
     * reporting, so a repeated flush sends nothing.
     */
    public boolean mReported = true;
    /**
     * Fixed for the life of the collector and passed into every header, so all requests reported
     * by one collector share one trace id.
     */
    @NonNull
    public final String mTraceId;
    /**
     * uptimeMillis reading of the last read. collect measures each interval from it, so it must
     * hold a reading taken before the first collect.
     */
    public long mStartTime = 0;


    public NetworkReportCollector(@NonNull String traceId) {
        mTraceId = traceId;
    }

    /**
     * Counts one read of the response body as the skip path does: the time since the last read is
     * added to the elapsed time and a positive read to the bytes received (-1, end of input, adds
     * no bytes).
     */
    public void collect(boolean skipBandwidthUpdate, int read) {
        // Uses uptimeMillis, which does not jump when the wall clock changes, so intervals stay
        // non-negative. For example, mStartTime 1000 and now 1250 add 250 ms.
        long now = SystemClock.uptimeMillis();
        mElapsedTime += now - mStartTime;
        if (read > 0) {
            mTaskBytesReceived += read;
        }
        // Moving the start forward makes the next call count only the time after this read.
        mStartTime = now;
    }

    /**
     * Synchronized, so two threads cannot both pass the mReported check and report the same
     * metrics twice.
     */
    public synchronized void flush() {
        Context context = EndpointInitializer.appContext;
        // Without an application context there is no header to build. Returning here leaves
        // mReported false, so a later flush can still report.
        if (context == null) {
            return;
        }
        if (mReported) {
            return;
        }
        if (mElapsedTime > 0) {
            // Bytes times eight over milliseconds, in integer arithmetic: 250000 bytes in 2000 ms
            // gives 2000000 / 2000 = 1000 bits per millisecond. The guard avoids division by zero.
            mTransferSpeed = mTaskBytesReceived * 8 / mElapsedTime;
        }

        // 构造 Header
        Header header = ReportHeaderFactory.buildHeader(context, mSceneId, mTraceId);

        // 使用 Builder 填充所有字段
        byte[] dataProto = new MMSVoDNetTrackEvent.Builder()
                .page_name(mPageName)
                .result(mResult)
                .app_status(AppForegroundState.a ? 1 : 0)
                .content_type(mContentType)
                .requeset_header_info(mRequestHeaderInfo)
                .response_header_info(mResponseHeaderInfo)
                .remote_ip(mRemoteIp)
                .remote_port(mRemotePort)
                .protocol(mProtocol)
                .transport(mTransport)
                .redirect_count(mRedirectCount)
                .redirect_url(mRedirectUrl)
                .redirect_des(mRedirectDes)
                .request_range_start(mRequestRangeStart)
                // request_range_end 是可选的，仅在有值时设置
                .request_range_end(mRequestRangeEnd != -1 ? mRequestRangeEnd : null)
                .data_hash(mDataHash)
                // ipStack 是可选的，仅在有值时设置
                .ipStack(mIpStack != -1 ? mIpStack : null)
                .is_localcache(mIsLocalCache)
                .is_secure(mIsSecure)
                .is_reused(mIsReused)
                .error_code(mErrorCode)
                .cause_code(0)
                .error_message(mErrorMessage)
                .status_code(mStatusCode)
                .first_package_duration(mFirstPackageDuration)
                .task_duration(mTaskDuration)
                .queue_duration(mQueueDuration)
                .domain_lookup_duration(mDomainLookupDuration)
                .secure_connect_duration(mSecureConnectDuration)
                .connect_duration(mConnectDuration)
                .response_duration(mResponseDuration)
                .requset_duration(mRequestDuration)
                .task_bytes_received(mTaskBytesReceived)
                .transfer_speed(mTransferSpeed)
                .request_url(mRequestUrl)
                .download_type(mDownloadType)
                .parallel_count_max(mParallelCountMax)
                .addtion_info(null) // no addition info
                .build()
                .toByteArray();
        // The encoded event bytes become the event body next to the header.
        Event event = new Event(header, ByteString.of(dataProto));
        toString();
        SSZTracker.reportEvent(event);
        // Set only after reportEvent returns, so an exception while building or reporting leaves
        // the metrics pending.
        mReported = true;
    }

    /**
     * Flushes any pending metrics before clearing them, so the previous request is reported first.
     * mPageName, mProtocol, mDownloadType, mSceneId, mStartTime and mTraceId carry
     * over across resets.
     */
    public void reset() {
        toString();
        flush();
        mResult = 2;
        mContentType = null;
        mRequestHeaderInfo = null;
        mResponseHeaderInfo = null;
        mRemoteIp = null;
        mRemotePort = null;
        mTransport = null;
        mRedirectCount = 0;
        mRedirectUrl = null;
        mRedirectDes = null;
        mRequestRangeStart = 0;
        mRequestRangeEnd = -1;
        mDataHash = null;
        mIpStack = -1; // default is -1
        mIsLocalCache = false;
        mIsSecure = false;
        mIsReused = false;
        mHttpDnsMode = -1;
        mErrorCode = 0;
        mErrorMessage = null;
        mFirstPackageDuration = 0;
        mTaskDuration = 0;
        mQueueDuration = 0;
        mDomainLookupDuration = 0;
        mSecureConnectDuration = 0;
        mConnectDuration = 0;
        mResponseDuration = 0;
        mRequestDuration = 0;
        mTaskBytesReceived = 0;
        // Zeroing both elapsed time and bytes makes the next speed cover only the new request.
        mElapsedTime = 0;
        mTransferSpeed = 0;
        mRequestUrl = null;
        mParallelCountMax = 0;
        mStatusCode = 0;
        // Re-arms flush for the new request; this is the only place the flag becomes false.
        mReported = false;
    }

    /**
     * generateDataHash digests all ten bytes of this array on each call.
     */
    public final byte[] digestInput = new byte[10];
    public int digestLength = 0;

    /**
     * Returns the MD5 of digestInput as 32 lowercase hex characters, two per byte via %02x, which
     * also prints negative bytes as two digits. Any failure is logged and yields null.
     */
    public String generateDataHash() {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(digestInput);
            byte[] thedigest = digest.digest();
            StringBuilder sb = new StringBuilder();

            for (byte b : thedigest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "NetworkReportCollector, generateDataHash.");
        }
        return null;
    }

    /**
     * Lists every reported field plus mHttpDnsMode. mIsHttpDns, mCauseCode and mAdditionInfo are
     * fixed at false, 0 and null, matching the constants flush sends.
     */
    @Override
    public String toString() {
        return "NetworkReportCollector{" +
                "mPageName='" + mPageName + '\'' +
                ", mResult=" + mResult +
                ", mContentType='" + mContentType + '\'' +
                ", mRequestHeaderInfo='" + mRequestHeaderInfo + '\'' +
                ", mResponseHeaderInfo='" + mResponseHeaderInfo + '\'' +
                ", mRemoteIp='" + mRemoteIp + '\'' +
                ", mRemotePort='" + mRemotePort + '\'' +
                ", mProtocol='" + mProtocol + '\'' +
                ", mTransport='" + mTransport + '\'' +
                ", mRedirectCount=" + mRedirectCount +
                ", mRedirectUrl='" + mRedirectUrl + '\'' +
                ", mRedirectDes='" + mRedirectDes + '\'' +
                ", mRequestRangeStart=" + mRequestRangeStart +
                ", mRequestRangeEnd=" + mRequestRangeEnd +
                ", mDataHash='" + mDataHash + '\'' +
                ", mIpStack=" + mIpStack +
                ", mIsLocalCache=" + mIsLocalCache +
                ", mIsSecure=" + mIsSecure +
                ", mIsReused=" + mIsReused +
                ", mIsHttpDns=" + false +
                ", mHttpDnsMode=" + mHttpDnsMode +
                ", mErrorCode=" + mErrorCode +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mCauseCode=" + 0 +
                ", mFirstPackageDuration=" + mFirstPackageDuration +
                ", mTaskDuration=" + mTaskDuration +
                ", mQueueDuration=" + mQueueDuration +
                ", mDomainLookupDuration=" + mDomainLookupDuration +
                ", mSecureConnectDuration=" + mSecureConnectDuration +
                ", mConnectDuration=" + mConnectDuration +
                ", mResponseDuration=" + mResponseDuration +
                ", mRequestDuration=" + mRequestDuration +
                ", mTaskBytesReceived=" + mTaskBytesReceived +
                ", mTransferSpeed=" + mTransferSpeed +
                ", mRequestUrl='" + mRequestUrl + '\'' +
                ", mDownloadType=" + mDownloadType +
                ", mSceneId=" + mSceneId +
                ", mParallelCountMax=" + mParallelCountMax +
                ", mStatusCode=" + mStatusCode +
                ", traceId='" + mTraceId + '\'' +
                ", mAdditionInfo='" + null + '\'' +
                '}';
    }
}
