/*
 * Runs one request to an endpoint over an HttpsURLConnection and follows the same flow as the
 * plain HTTP variant. initConnection installs the socket factory from NetworkManager, sets the
 * method, caching, timeouts and fixed headers, and adds a hostname verifier only when the endpoint
 * asks for one. Unlike the HTTP variant, it sets no chunked streaming mode. flushRequest writes
 * the body, and getResponse or getResponseAsync wrap the status code, headers, charset and content
 * length in an HttpResponse2. initConnection must run first, because only disconnect checks the
 * connection field for null.
 */
package com.dalveren.shpssdk.net.ssl;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.net.request.ProgressListener2;
import com.dalveren.shpssdk.net.request.ResponseCallback2;
import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.network.http.body.HttpBody;
import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.network.NetworkManager;
import com.dalveren.shpssdk.network.api.Endpoint2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpsConnection extends BaseConnection {

    private HttpsURLConnection connection;
    /**
     * Progress listener passed to the body writer; it stays null with the two-argument
     * constructor.
     */
    private ProgressListener2 body;

    public HttpsConnection(NetworkManager networkManager, Endpoint2 endpoint) {
        super(networkManager, endpoint);
    }

    public HttpsConnection(NetworkManager networkManager, Endpoint2 endpoint, ProgressListener2 body) {
        super(networkManager, endpoint);
        this.body = body;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void writeRequestBody() throws IOException {
        // Output must be enabled and the header set before getOutputStream below, because that
        // call connects, and a connected HttpsURLConnection rejects both.
        connection.setDoOutput(true);
        connection.setRequestProperty(StringDecoder.decode("3618190312190258210C0712", "uwwwwwvuu"),
                toHeaderValue(endpoint.getContentType()));
        // Stored in the inherited field so closeOutputStream can close it.
        output = new DataOutputStream(connection.getOutputStream());
        HttpBody writer = endpoint.getReportWriter();
        // When the endpoint has no writer, the stream is opened and nothing is written.
        if (writer != null) {
            writer.setOutput(output);
            writer.writeWithListener(body);
        }
    }

    @Override
    public void onRequestEnd() {
    }

    @Override
    public void initConnection(URLConnection connection, String method) throws ProtocolException {
        // A non-HTTPS URLConnection makes this cast throw ClassCastException; the socket factory
        // below must also be set before the connection is opened.
        this.connection = (HttpsURLConnection) connection;
        // Customization of ssl socket factory.
        this.connection.setSSLSocketFactory(networkManager.getSocketFactory());
        // Set HTTP method
        this.connection.setRequestMethod(method);
        this.connection.setUseCaches(true);
        this.connection.setConnectTimeout(endpoint.getTimeout());
        this.connection.setReadTimeout(endpoint.getTimeout());
        this.connection.setRequestProperty(StringDecoder.decode("3616141007015B3A14191202141010", "wuwuwuvvu"),
                StringDecoder.decode("0C1D583439", "vuuwwuvvv"));
        this.connection.setRequestProperty(StringDecoder.decode("351F1607061303", "vwwuuvwwv"),
                endpoint.getCharset());
        this.connection.setRequestProperty(StringDecoder.decode("361919191315011F191B", "uvwwvvuvv"),
                StringDecoder.decode("3D10130758371B1C0113", "vuvwuvwuw"));
        // When enabled, host names are checked by the default verifier.
        if (endpoint.checksHostname()) {
            // When checksHostname is false, no verifier is set here and the connection keeps
            // whatever verifier it already had.
            this.connection.setHostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
        }
    }

    private static boolean verifyHostname(String hostname, SSLSession session) {
        // The default verifier is looked up on every check, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier call applies to connections already
        // configured.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void flushRequest() throws IOException {
        // Delegates entirely to writeRequestBody, so each call opens the output stream and writes
        // the body again.
        writeRequestBody();
    }

    @Override
    public void closeOutputStream() {
        // Closes the request stream and the inherited response message together.
        IoUtils.closeQuietly(output, responseMessage);
    }

    @Override
    public void finishResponse() {

    }

    @Override
    public HttpResponse2 getResponse() throws IOException {
        Map<String, List<String>> headers;
        try {
            // If reading the header fields throws anything, headers become null and the response
            // is still built. getResponseCode stays outside the try and can throw IOException.
            headers = connection.getHeaderFields();
        } catch (Throwable e) {
            headers = null;
            printStackTraceSafely(e);
        }
        return new HttpResponse2(connection.getResponseCode(),
                responseMessage,
                headers,
                endpoint.getCharset(),
                connection.getContentLength());
    }

    @Override
    public void getResponseAsync(ResponseCallback2 callback) throws IOException {
        Map<String, List<String>> headers;
        try {
            headers = connection.getHeaderFields();
        } catch (Throwable e) {
            headers = null;
            HttpsConnection.printStackTraceSafely(e);
        }
        // The callback is called on the current thread with onSuccess only; an IOException from
        // getResponseCode propagates to the caller rather than to the callback.
        callback.onSuccess(
                new HttpResponse2(connection.getResponseCode(),
                        responseMessage,
                        headers,
                        endpoint.getCharset(),
                        connection.getContentLength()));
    }

    // Stack traces are intentionally suppressed.
    public static void printStackTraceSafely(Throwable e) {
    }
}
