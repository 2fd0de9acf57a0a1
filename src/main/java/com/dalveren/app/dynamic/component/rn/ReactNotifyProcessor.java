/*
 * Handles a web notification by processorType. Type 0 reads an integer reactTag from the JSON
 * object and fires viewWillReappear on every live DUReactView reporting that tag. Any other type
 * ignores the JSON, then fires and clears the pending TwoFACheckManager callback, so a stored
 * callback succeeds at most once.
 */
package com.dalveren.app.dynamic.component.rn;

import com.renreren.support.service.twoFA.TwoFACheckManager;
import com.dalveren.app.web.processor.WebProcessor;
import com.dalveren.sz.picuploadsdk.Logger2;

import kotlin.Unit;

public final class ReactNotifyProcessor extends WebProcessor {
    public final int processorType;

    @Override
    public final void process(com.google.gson.JsonElement json) {
        switch (processorType) {
            case 0: {
                if (json == null) {
                    return;
                }
                try {
                    int reactTag = json.getAsJsonObject().get("reactTag").getAsInt();
                    ReactViewRegistry.forEachLiveView(view -> {
                        if (view.getReactTag() == reactTag) {
                            view.viewWillReappearEvent.run();
                        }
                        return Unit.INSTANCE;
                    });
                } catch (Exception e) {
                    Logger2.logError("DUReactViewManager", "onNotify failed, json=" + json);
                }
                return;
            }
            default: {
                TwoFACheckManager.ResultCallback callback = TwoFACheckManager.resultCallback;
                if (callback != null) {
                    callback.onSuccess();
                }
                Logger2.logInfo("TwoFACheckManager", "TwoFACheckManager--> success");
                TwoFACheckManager.resultCallback = null;
                return;
            }
        }
    }

    public ReactNotifyProcessor(int processorType) {
        super();
        this.processorType = processorType;
    }
}
