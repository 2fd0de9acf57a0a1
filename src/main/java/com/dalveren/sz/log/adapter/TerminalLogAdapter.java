/*
 * Prints entries through a pretty format strategy on the "SZLog-Thread-Terminal" executor;
 * priority 13 always passes, and other priorities pass only when enabled and not 20.
 */
package com.dalveren.sz.log.adapter;

import com.orhanobut.logger.PrettyFormatStrategy;

public final class TerminalLogAdapter extends BaseThreadLogAdapter {
    public final Boolean enabled;

    public TerminalLogAdapter(Boolean bool, PrettyFormatStrategy printer) {
        super(printer, "Terminal");
        this.enabled = bool;
    }

    @Override // com.orhanobut.logger.LogAdapter
    public final boolean isLoggable(int i, String tag) {
        return i == 13 || (this.enabled.booleanValue() && i != 20);
    }
}
