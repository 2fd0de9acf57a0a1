package com.dalveren.app.react.modules.base;

/**
 * A pending request of a page for one of its modules (ReactPageHost.requestModule and findModule,
 * keyed by token and whether the page is H5).
 */
public interface ModulePromise {
}
