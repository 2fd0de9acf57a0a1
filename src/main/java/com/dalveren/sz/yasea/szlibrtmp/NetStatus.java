/*
 * Holds one snapshot of a connection's state: round-trip time, pacing rate and a status code.
 * SZRtmpFlvMuxer.updateNetStatus fills it in and the getters read it back. toString puts all three
 * fields into one string.
 */
package com.dalveren.sz.yasea.szlibrtmp;

public class NetStatus {
    /**
     * This value is what readers get until setCurrentRtt first replaces it.
     */
    private int currentRtt = 100; // init rtt 100ms
    private long pacingRate;
    private int status;

    @Override
    public String toString() {
        return "NetStatus{" +
                "status=" + status +
                ", currentRtt=" + currentRtt +
                ", pacingRate=" + pacingRate +
                '}';
    }

    public int getCurrentRtt() {
        return currentRtt;
    }

    public long getPacingRate() {
        return pacingRate;
    }

    public int getStatus() {
        return status;
    }

    public void setCurrentRtt(int currentRtt) {
        this.currentRtt = currentRtt;
    }

    public void setPacingRate(long pacingRate) {
        this.pacingRate = pacingRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
