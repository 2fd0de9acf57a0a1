/*
 * Builds a WireProcessor only when the request tag is a non-null WireMessage and the configured
 * response type is a WireMessage class; in every other case it returns null.
 */
package com.ixbevo.network.gateway.processor.format.wire;

import androidx.annotation.NonNull;

import com.renreren.paysdk.wire.WireAdapter;
import com.renreren.paysdk.wire.WireMessage;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

public final class WireProcessorFactory implements FormatProcessor.ProcessorFactory {

    @Override
    public FormatProcessor create(@NonNull RequestConfig config) {
        Object requestObj = config.tag;
        if(requestObj == null) {
            return null;
        } else if(!WireMessage.class.isAssignableFrom(requestObj.getClass())) {
            return null;
        }

        if (!WireMessage.class.isAssignableFrom(config.responseType)) {
            return null;
        }

        // The encoder follows the request object's runtime class, while the decoder follows the
        // declared response type.
        WireAdapter requestEncoder = WireAdapter.get(requestObj.getClass()),
                decoder = WireAdapter.get(config.responseType);

        return new WireProcessor(requestEncoder, decoder);
    }
}
