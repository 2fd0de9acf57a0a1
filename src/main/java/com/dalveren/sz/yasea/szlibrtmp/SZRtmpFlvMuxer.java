/*
 * Wraps a native streaming library behind Java methods that open a connection or file, write the
 * FLV header, audio, video and SEI data, and refresh network figures. Connection events arrive
 * through onConnected and its sibling callbacks, which forward to the listener given at
 * construction. updateNetStatistics and updateNetStatus copy figures into two holder objects owned
 * by this muxer, and the two getters return those same objects. Both native libraries are loaded
 * in the static initializer, so they are in place before any native method on an instance can run.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

@Keep
public class SZRtmpFlvMuxer {
    private NetworkStatistic mNetworkStatistics = new NetworkStatistic();
    private NetStatus mNetStatus = new NetStatus();

    static {
        // Loads once, when the class is first initialized, in the order srt then sszrtmp. An
        // exception escaping here fails class initialization, and later uses of the class then
        // fail too.
        loadNativeLibrary("srt");
        loadNativeLibrary("sszrtmp");
    }

    // Falls back to the relinker loader when the system loader fails and the fallback is enabled
    @SuppressLint("LogNotTimber")
    public static void loadNativeLibrary(String name) {
        // Any Throwable is caught, including UnsatisfiedLinkError. With the relinker flag off it
        // is rethrown unchanged. Otherwise the relinker load is tried instead, and its own
        // failures propagate to the caller.
        try {
            System.loadLibrary(name);
        } catch (Throwable e) {
            if (!RelinkerLoader.useRelinker) {
                throw e;
            }

            RelinkerLoader.loadLibrary(name);
        }
    }

    public native int open(String rtmpUrl, int width, int height);

    public native int openWithType(String rtmpUrl, int isPublishMode, int width, int height, String httpControllerPort);

    public native void file_open(String filePath);

    public native void file_close();

    public native int read(byte[] buffer, int offset, int length);

    public native int close();

    public native boolean isConnected();

    public native int stop();

    public native int connect(String s);

    public native int checkRtmpNetworkWell();

    public native void initAudioFormat(int numChannels, int sampleRate);

    public native void write_flv_header(boolean hasAudio, boolean hasVideo);

    public native int writeAudio(byte[] data, int offset, int length, long dts);

    public native int writeVideo(byte[] data, int offset, int length, long dts, int videoTrack);

    public native int writeVideoWithSei(byte[] data, int offset, int length, long dts, byte[] extData, int extOffset, int extLen, int videoTrack);

    public native int writeSei(byte[] extData, int extOffset, int extLen, long dts);

    public native String getServerIp();

    public native void updateNetworkStatus();

    public native int openStream(int rtmpsIndex, int srtIndex);

    public native void updateNetworkStatistics(int interval);

    public int avg_rtt;
    public int max_rtt;
    public int loss_rate;
    /**
     * May be null. Each of the four callbacks checks it first, so events are silently dropped when
     * no listener was given.
     */
    private final IRtmpListener rtmpListener;

    public SZRtmpFlvMuxer(IRtmpListener rtmpListener) {
        this.rtmpListener = rtmpListener;
    }

    public void onBytesTransferred(int bytes) {
        if (rtmpListener != null) {
            rtmpListener.onBytesTransferred(bytes);
        }
    }

    public void onConnected() {
        if (rtmpListener != null) {
            rtmpListener.onConnected();
        }
    }

    public void onHandShaked() {
        if (rtmpListener != null) {
            rtmpListener.onHandShaked();
        }
    }

    public void onStreamOpened() {
        if (rtmpListener != null) {
            rtmpListener.onStreamOpened();
        }
    }


    /**
     * Overwrites all seven figures of the one statistics object in place, so a reference taken
     * earlier from getNetworkStatistics sees the new values. Values go to setters by name, not by
     * parameter order: totalLossRate is the fourth argument but the fifth setter call.
     */
    public void updateNetStatistics(int avg_rtt, int max_rtt, int realtimeLossRate, int totalLossRate, int total_avg_rtt, int remoteTotalRecvPkts, int remoteTotalExpectRecvPkts) {
        mNetworkStatistics.setAvg_rtt(avg_rtt);
        mNetworkStatistics.setMax_rtt(max_rtt);
        mNetworkStatistics.setRealtimeLossRate(realtimeLossRate);
        mNetworkStatistics.setTotal_avg_rtt(total_avg_rtt);
        mNetworkStatistics.setTotalLossRate(totalLossRate);
        mNetworkStatistics.setRemoteTotalRecvPkts(remoteTotalRecvPkts);
        mNetworkStatistics.setRemoteTotalExpectRecvPkts(remoteTotalExpectRecvPkts);
    }

    /**
     * Replaces all three values of the shared NetStatus in place rather than building a new
     * object.
     */
    public void updateNetStatus(int currentRtt, int status, long pacingRate) {
        mNetStatus.setCurrentRtt(currentRtt);
        mNetStatus.setStatus(status);
        mNetStatus.setPacingRate(pacingRate);
    }

    /**
     * Returns the live holder, not a copy, so later updates show through any reference a caller
     * keeps.
     */
    public NetworkStatistic getNetworkStatistics() {
        return mNetworkStatistics;
    }

    public NetStatus getNetStatus() {
        return mNetStatus;
    }
}
