/*
 * Writes log entries through a CSV format strategy on the "SZLog-Thread-Disk" executor, accepting
 * an entry only while enabled and its priority is not 12.
 */
package com.dalveren.sz.log.adapter;

public final class DiskLogAdapter extends BaseThreadLogAdapter {
    public final Boolean enabled;

    public DiskLogAdapter(Boolean bool, com.orhanobut.logger.CsvFormatStrategy diskLogger) {
        super(diskLogger, "Disk");
        this.enabled = bool;
    }

    @Override // com.orhanobut.logger.LogAdapter
    public final boolean isLoggable(int i, String tag) {
        return this.enabled.booleanValue() && i != 12;
    }
}
