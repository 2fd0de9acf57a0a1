/*
 * Log formatter for protobuf messages. Wire messages are printed through their toString with
 * JsonUtils.formatJson, and Google protobuf messages are printed in text format wrapped in
 * "SimpleName {...}". It returns false for null or any other type, so RequestLogger moves on to
 * its next formatter.
 */
package com.ixbevo.network.gateway.log;

import com.renreren.paysdk.wire.WireMessage;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.TextFormat;
import com.ixbevo.network.gateway.util.GatewayLogger;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;

public final class ProtobufFormatter implements LogFormatter {

    @Override
    public final boolean format(final StringBuilder stb, Object tag) {
        if (tag == null) {
            return false;
        }
        // Tested first, so a class that is both a Wire message and a MessageOrBuilder uses the
        // toString path.
        if (WireMessage.class.isAssignableFrom(tag.getClass())) {
            JsonUtils.formatJson(
                    stb,
                    tag.toString());
            stb.append("\n");
            return true;
        } else if (MessageOrBuilder.class.isAssignableFrom(tag.getClass())) {
            final Class<?> clazz = tag.getClass();
            stb
                    .append(clazz.getSimpleName())
                    .append(" {");
            try {
                // Prints into stb directly. If printing fails partway, the exception and the
                // message's toString are appended after any partial output, still inside the
                // braces.
                TextFormat.printer().print(
                        ((MessageOrBuilder) tag),
                        stb);
            } catch (IOException e) {
                GatewayLogger.logException("PBLogFormatter", e);
                stb.append("exception: ")
                        .append(e)
                        .append("\n")
                        .append(tag);
            }

            stb.append("}\n");
            return true;
        }
        return false;
    }

}
