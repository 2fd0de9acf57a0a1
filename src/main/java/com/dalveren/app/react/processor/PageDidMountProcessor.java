/*
 * Turns a page-did-mount bridge message into two notifications. First, the parsed React tag is
 * published on the shared pageDidMount named bus event. Then a LifecycleTagDispatchAction carrying
 * the same tag is passed to ReactViewRegistry.forEachLiveView.
 */
package com.dalveren.app.react.processor;

import com.ixtefen.andriod.appkit.eventbus.NamedBusEvent;
import com.google.gson.JsonElement;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dynamic.component.rn.LifecycleTagDispatchAction;
import com.dalveren.app.dynamic.component.rn.ReactViewRegistry;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.web.WebRegister;
import com.dalveren.app.web.processor.WebProcessor;
import com.dalveren.react.sdkv2.bridge.protocol.PageDidMountMessage;

public final class PageDidMountProcessor extends WebProcessor {
    public PageDidMountProcessor() {
    }

    @Override
    public final void process(JsonElement jsonElement) {
        PageDidMountMessage message = WebRegister.GSON.fromJson(jsonElement, PageDidMountMessage.class);
        ShopeeApplication.getInstance().userComponent.activityScopeProvider().scope.getClass();
        // The bus event object is shared and its data field is overwritten on each message, so the
        // tag has to be set right before send().
        NamedBusEvent scopedBus = EventBusHelper.getBus().pageDidMountEvent;
        scopedBus.data = message.getReactTag();
        scopedBus.send();
        int reactTag = message.getReactTag();
        ReactViewRegistry.forEachLiveView(new LifecycleTagDispatchAction(reactTag));
    }

    public static final class PageDidMountHolder {
        public final EventBusHelper target;

        public PageDidMountHolder(EventBusHelper eventBusHelper) {
            this.target = eventBusHelper;
        }
    }
}
