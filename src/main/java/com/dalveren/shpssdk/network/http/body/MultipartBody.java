/*
 * Streams a multipart-style body. Each string parameter becomes a section built from decoded
 * header strings. Each file then gets a header with its name and MIME type, followed by its raw
 * bytes, and finish closes the output. writeFile reports progress per file to the listener held in
 * a field. getContent only returns the parameters as URL-encoded key-value text and leaves files
 * out.
 */
package com.dalveren.shpssdk.network.http.body;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.net.request.ProgressListener2;
import com.dalveren.shpssdk.net.MimeTypeMap2;
import com.dalveren.shpssdk.network.request.HttpRequest;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Set;

public class MultipartBody extends HttpBody {

    /**
     * May stay null, and notifyProgress then skips every report.
     */
    private ProgressListener2 listener = null;

    public MultipartBody(HttpRequest upReq) {
        super(upReq, StringDecoder.decode("2321305B4D", "vuvvuvvuu"));
    }

    public MultipartBody(HttpRequest upReq, String charsetName) {
        super(upReq, charsetName);
    }

    public MultipartBody(HttpRequest upReq, String charsetName, ProgressListener2 listener) {
        super(upReq, charsetName);
        this.listener = listener;
    }

    /**
     * Uses the same layout as FormBody's appendMappings. Every pair, the last included, ends with
     * a decoded suffix that getContent trims.
     */
    private void appendFileEntries(StringBuffer stringBuffer) {
        Set<HttpRequest.ParamKey> files = source.getParams().keySet();
        IdentityHashMap<HttpRequest.ParamKey, String> property = source.getParams();

        for (HttpRequest.ParamKey file : files) {
            String encodeKey = urlEncode(file.getName());
            String encodeValue = urlEncode(property.get(file));

            stringBuffer.append(encodeKey)
                    .append(StringDecoder.decode("4A", "wuwuvvvwu"))
                    .append(encodeValue)
                    .append(StringDecoder.decode("53", "uwvwuuuwv"));
        }
    }

    private void notifyProgress(int order, ProgressListener2 listener, long writeBytes, long len) {
        if (listener != null) {
            listener.onProgress(order, writeBytes, len);
        }
    }

    /**
     * Copies the file through a 10240-byte buffer and reports progress before the first read and
     * after each chunk. For example, with a 25000-byte file whose reads fill the buffer, the
     * listener sees 0, 10240, 20480 and 25000 out of 25000. The input stream is closed in finally,
     * even when a write fails.
     */
    private void writeFile(File file, int order) throws IOException {
        byte[] buf = new byte[10240];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            long len = file.length();
            long totalWriteBytes = 0L;
            notifyProgress(order, listener, totalWriteBytes, len);
            int byteReadEnd;
            while ((byteReadEnd = in.read(buf)) != -1) {
                output.write(buf, 0, byteReadEnd);
                totalWriteBytes += byteReadEnd;
                notifyProgress(order, listener, totalWriteBytes, len);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Files whose map value is null are skipped without advancing index, so the order passed to
     * writeFile counts only files that are actually sent. The key is URL-encoded, but the file
     * name goes into the header as it is.
     */
    private void writeFileSections() throws IOException {
        Set<HttpRequest.ParamKey> files = source.getFiles().keySet();
        IdentityHashMap<HttpRequest.ParamKey, File> property = source.getFiles();
        int index = 0;
        for (HttpRequest.ParamKey file : files) {
            StringBuilder piece = new StringBuilder();
            String encodeKey = urlEncode(file.getName());
            File value = property.get(file);
            if (value == null) {
                continue;
            }
            String encodeValue = value.getName();
            // The MIME type is looked up from the file name. The double CRLF ends the header, so
            // the file bytes follow it directly.
            piece.append(StringDecoder.decode("7B7F585B15181A59161918181918591F030106581B13027A7D", "vuuvvwwwu"))
                    .append(StringDecoder.decode("351A18021218015A311F060619041F011E1A184F56101804185A111701174D5718141A104B57", "vuvvwvuwu"))
                    .append(encodeKey)
                    .append(StringDecoder.decode("574C56131C1A12181618124B57", "uwvuuvwvw"))
                    .append(encodeValue)
                    .append(StringDecoder.decode("57", "uwvuvuuww")).append("\r\n")
                    .append(StringDecoder.decode("34191B021218015A210E06104C57", "wvuvwvuwu"))
                    .append(MimeTypeMap2.getInstance().getMimeType(encodeValue)).append("\r\n\r\n");

            // The header is written before writeFile, so each file's data sits right after its own
            // section header.
            output.write(piece.toString().getBytes(charsetName));
            writeFile(value, index);
            index++;
        }
    }

    /**
     * All parameter sections are collected in one builder and written in a single call. Each
     * URL-encoded value follows a blank line after its header.
     */
    private void writeMappings() throws IOException {
        StringBuilder builder = new StringBuilder();
        Set<HttpRequest.ParamKey> files = source.getParams().keySet();
        IdentityHashMap<HttpRequest.ParamKey, String> property = source.getParams();

        for (HttpRequest.ParamKey file : files) {
            String encodeKey = urlEncode(file.getName());
            String encodeValue = urlEncode(property.get(file));
            builder.append(StringDecoder.decode("7B7C5A5B14191A5916191B1A1919581F0301065B1913037B7D", "vvwvwvwwu")).append(StringDecoder.decode("35181B031218015B321F040518041F011F19184D55111804185B121703144C5718141B134B55", "vwuwwvuvv")).append(encodeKey).append(StringDecoder.decode("55", "wwvwuvvww"))
                    .append("\r\n\r\n")
                    .append(encodeValue);

        }
        output.write(builder.toString().getBytes(charsetName));
    }

    @Override
    public String getContent() {
        StringBuffer stringBuffer = new StringBuffer();
        appendFileEntries(stringBuffer);
        // An empty buffer means there are no parameters, so there is no suffix to trim.
        if (stringBuffer.length() == 0) {
            return "";
        }
        return stringBuffer.substring(0, stringBuffer.length() - 1);
    }

    @Override
    public void writeWithListener(ProgressListener2 listener) throws IOException {
        // Replaces any listener given to the constructor, and the field keeps it for later writes.
        this.listener = listener;
        writeContent();
    }

    @Override
    public void writeContent() throws IOException {
        // Parameters are written before files. finish runs even when both are empty, so the output
        // is closed whenever this returns normally.
        if (source.getParams() != null && source.getParams().size() > 0) {
            writeMappings();
        }
        if (source.getFiles() != null && source.getFiles().size() > 0) {
            writeFileSections();
        }

        finish();
    }
}
