package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.jsc.JSCCallback;

/**
 * The native side of the JS module "DREUIHandler" (cards rendered by JS-supplied templates): the
 * methods its JS interface declares, which the module class implements.
 */
public abstract class DREUIHandlerSpec extends BaseInstantModule {

    public DREUIHandlerSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void setRootTemplate(double pageId, String ref, String template);

    public abstract void updateData(double pageId, String ref, String data);

    public abstract void emit(double pageId, String ref, String eventName, String payload);

    public abstract void registerAction(double pageId, String ref, String actionType, String actionTarget, JSCCallback callback);
}
