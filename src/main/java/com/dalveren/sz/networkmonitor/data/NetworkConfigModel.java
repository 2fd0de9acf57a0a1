package com.dalveren.sz.networkmonitor.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The network monitor config as the server sends it (JSON); only the android section is read.
 * Intervals are in seconds.
 */
@Keep
public class NetworkConfigModel implements Serializable {
    private Config android;

    public Config getAndroid() {
        return android;
    }

    @Keep
    public static class Config implements Serializable {
        private int min_test_interval;
        private int test_timer_interval;
        private int mtr_count;

        public int getMin_test_interval() {
            return min_test_interval;
        }

        public int getTest_timer_interval() {
            return test_timer_interval;
        }

        public int getMtr_count() {
            return mtr_count;
        }
    }

    @Override
    public String toString() {
        return "NetworkConfigModel{android=" + android + '}';
    }
}
