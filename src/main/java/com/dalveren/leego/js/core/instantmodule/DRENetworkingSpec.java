package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;

/**
 * The native side of the JS module "DRENetworking": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DRENetworkingSpec extends BaseInstantModule {

    public DRENetworkingSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void sendRequest(DREMap options, DREMap headers, DREMap payload, JSCCallback callback);

    public abstract void abortRequest(double requestId);
}
