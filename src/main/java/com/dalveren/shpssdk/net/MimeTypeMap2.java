/*
 * Singleton that reads a classpath resource fully into memory when the class loads, and maps a URL
 * to a MIME type by its extension, using a fixed fallback key when the extension is not in the
 * map.
 */
package com.dalveren.shpssdk.net;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.log.writer.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public class MimeTypeMap2 {
    private static final MimeTypeMap2 INSTANCE = new MimeTypeMap2();
    private Map<String, String> mimeTypes;

    private MimeTypeMap2() {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // A missing resource gives null and skips reading; both streams are closed quietly
            // whatever happens.
            inputStream = getClass().getResourceAsStream(StringDecoder.decode("581704061202045A1518180310190228010F0713591F041919", "wvwuwvwuv"));
            if (inputStream != null) {
                outputStream = new ByteArrayOutputStream();
                int read;
                while ((read = inputStream.read()) != -1) {
                    outputStream.write(read);
                }

                outputStream.toString();

            }
        } catch (Throwable e) {
            printStackTraceShielded(e);
        } finally {
            IoUtils.closeQuietly(outputStream, inputStream);
        }
    }

    // Stack trace printing is disabled.
    public static void printStackTraceShielded(Throwable e) {}

    public static MimeTypeMap2 getInstance() {
        return INSTANCE;
    }

    public String getMimeType(String url) {
        String ext;
        // A URL containing one marker is cut from the last index of another marker to its end and
        // lowercased; any other URL gets a fixed default extension.
        if (url.contains(StringDecoder.decode("59", "wuuuuvuuw"))) {
            ext = url.substring(url.lastIndexOf(StringDecoder.decode("58", "vwuuuvwvv"))).toLowerCase();
        } else {
            ext = StringDecoder.decode("585D", "vwuuvwuwu");
        }

        String mimeType = mimeTypes.containsKey(ext) ? mimeTypes.get(ext) : mimeTypes.get(StringDecoder.decode("595D", "wwuvuwuww"));
        return mimeType;
    }
}
