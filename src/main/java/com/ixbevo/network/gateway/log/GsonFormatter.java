/*
 * Log formatter that serializes any object, including null, to JSON with Gson, pretty-prints it
 * through JsonUtils.formatJson and always reports success.
 */
package com.ixbevo.network.gateway.log;

import com.google.gson.Gson;
import com.ixbevo.network.gateway.util.JsonUtils;

public final class GsonFormatter implements LogFormatter {

    public final Gson gson = new Gson();

    @Override
    public final boolean format(StringBuilder stb, Object tag) {
        JsonUtils.formatJson(stb, tag == null ? "null" : gson.toJson(tag));
        stb.append("\n");
        return true;
    }

}
