package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREAudioManager": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREAudioManagerSpec extends BaseInstantModule {

    public DREAudioManagerSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void releaseAudioFocus(DREPromise promise);

    public abstract void requestAudioFocus(Double gainType, DREPromise promise);
}
