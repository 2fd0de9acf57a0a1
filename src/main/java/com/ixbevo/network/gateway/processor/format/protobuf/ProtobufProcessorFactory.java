package com.ixbevo.network.gateway.processor.format.protobuf;

import androidx.annotation.NonNull;

import com.google.protobuf.Parser;
import com.google.protobuf.MessageLite;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Applies only when both the request object and the response type are MessageLite subclasses. The response
 * parser is located by reflection.
 */
public final class ProtobufProcessorFactory implements FormatProcessor.ProcessorFactory {
    @Override
    public FormatProcessor create(@NonNull RequestConfig config) {
        Object requestObj = config.tag;
        if(requestObj == null) {
            return null;
        } else if(!MessageLite.class.isAssignableFrom(requestObj.getClass())) {
            return null;
        }
        Parser<?> parser = null;
        // A MessageLite request with a response type that is not MessageLite still gets null.
        if (MessageLite.class.isAssignableFrom(config.responseType)) {
            Class<MessageLite> responseClass = (Class<MessageLite>) config.responseType;
            try {
                // getDeclaredMethod sees only methods declared on the response class itself, not
                // inherited ones. The method must be static because it is invoked with a null
                // receiver.
                Method parseMethod = responseClass.getDeclaredMethod("parser");
                parser = (Parser<?>) parseMethod.invoke(null);
            } catch (InvocationTargetException e) {
                GatewayLogger.logException("PbProcessorFactory", e);
            } catch (NoSuchMethodException e) {
                GatewayLogger.logException("PbProcessorFactory", e);
            } catch (IllegalAccessException e) {
                GatewayLogger.logException("PbProcessorFactory", e);
            }
            // Falls back to a static PARSER field when parser() is missing or fails.
            if (parser == null) {
                try {
                    Field parserField = responseClass.getDeclaredField("PARSER");
                    parser = (Parser<?>)parserField.get(null);
                } catch (Exception e) {
                    GatewayLogger.logException("PbProcessorFactory", e);
                    // both lookups failed, so the cause is passed on to the caller
                    throw new IllegalArgumentException("Found a protobuf message but " + responseClass + " had no parser() method or PARSER field.", e);
                }
            }
        } else {
            return null;
        }
        // A PARSER field holding null is not an error here, so the caller receives null rather
        // than an exception.
        if (parser == null) {
            return null;
        }
        return new ProtobufProcessor(parser);
    }
}
