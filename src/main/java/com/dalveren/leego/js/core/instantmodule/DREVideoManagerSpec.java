package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;

/**
 * The native side of the JS module "DREVideoManager": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREVideoManagerSpec extends BaseInstantModule {

    public DREVideoManagerSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void addPrefetchVideoList(DREArray array);

    public abstract void setPrefetchABTestGroupingValue(double sceneCode, double abTestGroupingValue);

    public abstract void setPrefetchStrategyInfo(DREMap strategy, double sceneCode);
}
