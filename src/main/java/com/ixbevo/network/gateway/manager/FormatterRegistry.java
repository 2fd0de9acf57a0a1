package com.ixbevo.network.gateway.manager;

import com.ixbevo.network.gateway.processor.format.FormatProcessor;

import java.util.ArrayList;

/**
 * The format processor factories in the order they were added. Callers ask them in that order
 * and use the first processor they get.
 */
public final class FormatterRegistry {

    public final ArrayList<FormatProcessor.ProcessorFactory> formatters;

    public FormatterRegistry(Builder builder) {
        formatters = new ArrayList<>(builder.formatters);
    }

    public static final class Builder {

        public final ArrayList<FormatProcessor.ProcessorFactory> formatters = new ArrayList<>();

        public final void addFormatter(FormatProcessor.ProcessorFactory formatter) {
            formatters.add(formatter);
        }
    }
}
