/*
 * Holds a fixed typeId of 236, set by its only constructor.
 */
package com.dalveren.chat.sdk.data.processor;

import androidx.transition.q;

public final class ProcessorDefaults extends q {

    public final int typeId;

    public ProcessorDefaults() {
        typeId = 236;
    }
}
