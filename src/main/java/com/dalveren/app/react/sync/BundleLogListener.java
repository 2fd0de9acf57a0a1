/*
 * Routes the bundle sync library's debug, info and error logging into the service's sync log. Null
 * messages become empty strings. For errors only the throwable's message is logged, so a throwable
 * without a message produces an empty entry with no stack trace.
 */
package com.dalveren.app.react.sync;

import com.ixtefen.reactpush.util.Logger2;

public final class BundleLogListener implements Logger2 {
    public final NewBundleSyncService service;

    @Override
    public final void debug(String message) {
        NewBundleSyncService service = this.service;
        String text = message != null ? message : "";
        service.logSync(text);
    }

    @Override
    public final void error(Throwable throwable) {
        NewBundleSyncService service = this.service;
        String text;
        if (throwable != null) {
            text = throwable.getMessage();
            text = text != null ? text : "";
        } else {
            text = "";
        }

        service.logSync(text);
    }

    @Override
    public final void info(String message) {
        NewBundleSyncService service = this.service;
        String text = message != null ? message : "";
        service.logSync(text);
    }

    public BundleLogListener(NewBundleSyncService service) {
        this.service = service;
    }
}
