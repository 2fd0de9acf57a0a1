/*
 * Holds the state that every request body shares: the source request, the charset and the output
 * stream that subclasses write to. Callers set the stream with setOutput and then call
 * writeContent or writeWithListener. finish writes a decoded closing string, flushes and closes
 * that stream.
 */
package com.dalveren.shpssdk.network.http.body;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.net.request.ProgressListener2;
import com.dalveren.shpssdk.network.request.HttpRequest;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class HttpBody {
    public static final String NULL_STRING = null;
    public DataOutputStream output;
    public HttpRequest source;
    public String charsetName;
    public static final String DEFAULT_LABEL = StringDecoder.decode("161A185B1518181B1A1B5B1D01020758181001", "uuuuvwuvu");
    public static final String MARKER = StringDecoder.decode("5858", "uuuvwwvuw");

    public abstract String getContent();

    // Swallows the exception without printing its stack trace.
    public static void shieldPrintStackTrace(UnsupportedEncodingException e) {}

    /**
     * Encodes with a fixed decoded charset name, not with charsetName. If that charset is
     * unsupported, the exception is swallowed and null is returned.
     */
    public String urlEncode(String data) {
        String r = null;
        try {
            r = URLEncoder.encode(data, StringDecoder.decode("202133584E", "uuuuvvwuv"));
        } catch (UnsupportedEncodingException e) {
            shieldPrintStackTrace(e);
        }
        return r;
    }

    public HttpBody(HttpRequest source, String charsetName) {
        // A null charset falls back to a decoded default, so charsetName is never null after
        // construction.
        charsetName = (charsetName == null) ? StringDecoder.decode("2221315A4E", "wuwwvuuvw") : charsetName;
        this.charsetName = charsetName;
        this.source = source;
    }

    /**
     * The stream is closed afterwards, so no write may follow. MultipartBody.writeContent calls
     * this as its last step.
     */
    public void finish() throws IOException {
        output.writeBytes(StringDecoder.decode("7B7F585B15191859161918181918581D030106581B13025B587A7F", "vuuvvvuwu"));
        output.flush();
        output.close();
    }

    public abstract void writeWithListener(ProgressListener2 listener) throws IOException;

    public void setOutput(DataOutputStream output) {
        this.output = output;
    }

    public abstract void writeContent() throws IOException;
}
