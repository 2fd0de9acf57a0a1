package com.dalveren.leego.tools;

/**
 * The host's breadcrumb log: the engine records what it did (bundle installs, failures) so that a
 * later crash or error report can show the steps before it.
 */
public interface BreadcrumbLogger {

    void logInfo(String breadcrumb, Object message);
}
