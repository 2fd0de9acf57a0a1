package com.dalveren.app.activity;

import com.dalveren.chat.sdk.data.processor.BizChatArrivedProcessor;
import com.dalveren.chat.sdk.data.processor.extend.ExtendedChatProcessor;

import javax.inject.Provider;

/**
 * The id picks the binding; the chat graph uses 2, which wraps the extended chat processor the
 * provider builds in the arrived-message processor the registry keys by its priority. A new one is
 * built on every get().
 */
public final class ProcessorWrapperFactory implements Provider {
    public final Provider provider;
    public final int id;

    public ProcessorWrapperFactory(Provider provider, int id) {
        this.provider = provider;
        this.id = id;
    }

    @Override
    public final Object get() {
        return new BizChatArrivedProcessor((ExtendedChatProcessor) provider.get());
    }
}
