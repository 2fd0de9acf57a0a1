/*
 * Builds a form-style body from the request's string parameters, URL-encoding each key and value
 * and joining them with decoded separator strings. getContent returns this text, and writeContent
 * writes it in charsetName to the stream that setOutput must have set first.
 */
package com.dalveren.shpssdk.network.http.body;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.net.request.ProgressListener2;
import com.dalveren.shpssdk.network.request.HttpRequest;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Set;

public class FormBody extends HttpBody {

    public FormBody(HttpRequest upReq, String charsetName) {
        super(upReq, charsetName);
    }

    /**
     * The map is identity-keyed, so two ParamKey objects with the same name both appear. Every
     * pair ends with the same suffix, the last pair included, and callers trim it.
     */
    private void appendMappings(StringBuffer builder) {
        Set<HttpRequest.ParamKey> files = source.getParams().keySet();
        IdentityHashMap<HttpRequest.ParamKey, String> property = source.getParams();
        for (HttpRequest.ParamKey file : files) {
            String encodeKey = urlEncode(file.getName());
            String encodeValue = urlEncode(property.get(file));
            builder.append(encodeKey)
                    .append(StringDecoder.decode("4A", "wvwuuvwuw"))
                    .append(encodeValue)
                    .append(StringDecoder.decode("51", "wvuuvvuwu"));
        }
    }

    @Override
    public String getContent() {
        if (source.getParams() == null || source.getParams().size() == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        appendMappings(stringBuffer);
        // Cutting the final character removes the end of the suffix left after the last pair.
        return stringBuffer.substring(0, stringBuffer.length() - 1);
    }

    @Override
    public void writeWithListener(ProgressListener2 listener) throws IOException {
        // The listener is ignored, so form text reports no progress.
        writeContent();
    }

    @Override
    public void writeContent() throws IOException {
        // Unlike getContent, this also checks for a null source. When there are no parameters, no
        // bytes are written.
        if (source == null || source.getParams() == null || source.getParams().size() <= 0) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        appendMappings(stringBuffer);
        output.write(stringBuffer.substring(0, stringBuffer.length() - 1).getBytes(charsetName));
    }
}
