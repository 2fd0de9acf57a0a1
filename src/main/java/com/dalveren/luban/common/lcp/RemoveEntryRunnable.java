/*
 * Runnable that clears the listener stored under its key in TraceRegistry.registry and removes the
 * entry; an absent key changes nothing.
 */
package com.dalveren.luban.common.lcp;

import java.util.HashMap;

public final class RemoveEntryRunnable implements Runnable {
    public final int key;

    public RemoveEntryRunnable(int key){
        this.key =key;
    }

    @Override
    public final void run() {
        // Any throwable is swallowed; because removal follows clearMonitors, a failure there
        // leaves the entry in the map.
        try {
            HashMap<Integer,ViewTreeTraversalListener> registry = TraceRegistry.registry;
                if (registry.containsKey(key)) {
                    ViewTreeTraversalListener monitorData =  registry.get(key);
                    if (monitorData!=null){
                        monitorData.clearMonitors();
                    }
                    registry.remove(key);
                }
        } catch (Throwable e) {
            // failures while clearing are ignored
        }
    }
}
