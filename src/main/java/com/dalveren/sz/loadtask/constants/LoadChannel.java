/*
 * Names the source a load reads from, each with an int code; get maps a code back and returns null
 * for an unknown one.
 */
package com.dalveren.sz.loadtask.constants;

/**
 * 数据读取渠道
 */
public enum LoadChannel {
    CACHE(0),
    MEMORY_LOAD_COMPLETE(1),
    MEMORY_LOADING(2),
    NETWORK(3);

    public int channel;

    LoadChannel(int channel) {
        this.channel = channel;
    }

    public static LoadChannel get(int value) {
        for (LoadChannel dataSource: values()) {
            if (dataSource.channel == value) {
                return dataSource;
            }
        }
        return null;
    }
}
