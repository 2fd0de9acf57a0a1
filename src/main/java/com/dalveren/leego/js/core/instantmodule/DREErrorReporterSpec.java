package com.dalveren.leego.js.core.instantmodule;

/**
 * The native side of the JS module "DREErrorReporter": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREErrorReporterSpec extends BaseInstantModule {

    public DREErrorReporterSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void reportBreadcrumbs(String eventId, String breadcrumbs, String tags);

    public abstract void reportException(String errorInfo, String breadcrumbs);
}
