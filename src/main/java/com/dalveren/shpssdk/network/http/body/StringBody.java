/*
 * Sends a fixed text as the body with no source request. writeContent writes the text's bytes in
 * charsetName to the stream set by setOutput.
 */
package com.dalveren.shpssdk.network.http.body;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.net.request.ProgressListener2;

import java.io.IOException;

public class StringBody extends HttpBody {
    private String text;

    public StringBody(String text) {
        // Passes a decoded default charset name. The superclass would also substitute its own
        // default for null.
        super(null, StringDecoder.decode("222331584D", "wwwuuuvwu"));
        this.text = text;
    }

    public StringBody(String text, String charsetName) {
        super(null, charsetName);
        this.text = text;
    }

    @Override
    public String getContent() {
        return text;
    }

    @Override
    public void writeWithListener(ProgressListener2 listener) throws IOException {
        writeContent();
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeContent() throws IOException {
        // A null text writes nothing. setText can replace the text before writing.
        if (text != null) {
            output.write(text.getBytes(charsetName));
        }
    }

    public void setText(String text) {
        this.text = text;
    }
}
