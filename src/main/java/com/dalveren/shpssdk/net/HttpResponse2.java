/*
 * Holds one HTTP response's status, headers, declared length and body stream, and turns the stream
 * into a string once, on demand.
 */
package com.dalveren.shpssdk.net;

import com.dalveren.shpssdk.log.writer.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpResponse2 {
    private final int statusCode;
    private final InputStream inputStream;
	private final Map<String, List<String>> headers;
	private final String charset;
	private final int contentLength;
	private String cachedBody;

    public HttpResponse2(int code, InputStream stream, Map<String, List<String>> headers, String charset, int contentLength) {
        this.statusCode = code;
        this.inputStream = stream;
		this.headers = headers;
		this.charset = charset;
		this.contentLength = contentLength;
    }

    // Stack trace printing is disabled.
    public static void printStackTraceShielded(Throwable e) {}

    public void closeStream() {
		IoUtils.closeQuietly(inputStream);
    }

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

    /**
     * Reads the stream one byte at a time, decodes it with the stored charset and caches the
     * result; the stream is closed in every case, so a failed read or an unknown charset name
     * returns null and the stream cannot be read again.
     */
    public String getBody() {
		if (cachedBody == null) {
            ByteArrayOutputStream result = null;
            try {
                result = new ByteArrayOutputStream();
                int read;
                while ((read = inputStream.read()) != -1) {
                    result.write(read);
                }
                cachedBody = result.toString(charset);
			} catch (Throwable e) {
                printStackTraceShielded(e);
			} finally {
                closeStream();
			}
		}

		return cachedBody;
    }

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * This is the same stream that getBody consumes and closes, so a caller should use either this
	 * or getBody, not both.
	 */
	public InputStream getInputStream() {
		return inputStream;
	}

	public int getContentLength() {
		return contentLength;
	}
}
