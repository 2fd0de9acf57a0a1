package com.dalveren.sz.yasea.szlibrtmp;

/**
 * Holds the latest RTT and loss figures from SZRtmpFlvMuxer.updateNetStatistics (the native
 * muxer's periodic report). The fields are overwritten in place and are not synchronized.
 */
public class NetworkStatistic {
    private int avg_rtt;
    private int max_rtt;
    private int realtimeLossRate;
    private int totalLossRate;
    private int total_avg_rtt;
    private int remoteTotalRecvPkts;
    private int remoteTotalExpectRecvPkts;

    @Override
    public String toString() {
        return "NetworkStatistic{" +
                "avg_rtt=" + avg_rtt +
                ", max_rtt=" + max_rtt +
                ", realtimeLossRate=" + realtimeLossRate +
                ", totalLossRate=" + totalLossRate +
                ", total_avg_rtt=" + total_avg_rtt +
                ", remoteTotalRecvPkts=" + remoteTotalRecvPkts +
                ", remoteTotalExpectRecvPkts=" + remoteTotalExpectRecvPkts +
                '}';
    }

    public void setAvg_rtt(int avg_rtt) {
        this.avg_rtt = avg_rtt;
    }

    public void setMax_rtt(int max_rtt) {
        this.max_rtt = max_rtt;
    }

    public void setRealtimeLossRate(int realtimeLossRate) {
        this.realtimeLossRate = realtimeLossRate;
    }

    public void setTotalLossRate(int totalLossRate) {
        this.totalLossRate = totalLossRate;
    }

    public void setTotal_avg_rtt(int total_avg_rtt) {
        this.total_avg_rtt = total_avg_rtt;
    }

    public void setRemoteTotalRecvPkts(int remoteTotalRecvPkts) {
        this.remoteTotalRecvPkts = remoteTotalRecvPkts;
    }

    public void setRemoteTotalExpectRecvPkts(int remoteTotalExpectRecvPkts) {
        this.remoteTotalExpectRecvPkts = remoteTotalExpectRecvPkts;
    }
}
