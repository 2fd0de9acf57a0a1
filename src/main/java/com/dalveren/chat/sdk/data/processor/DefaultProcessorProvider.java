/*
 * A shared singleton provider whose get() builds a new ProcessorDefaults on each call, so no
 * instance is reused.
 */
package com.dalveren.chat.sdk.data.processor;

import javax.inject.Provider;

public final class DefaultProcessorProvider implements Provider {

    public static final DefaultProcessorProvider INSTANCE = new DefaultProcessorProvider();

    @Override
    public final Object get() {
        return new ProcessorDefaults();
    }
}
