package guard.core;

import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConfigurator {
    /**
     * Configure the URL connection. For HTTPS use the specific configurator.
     *
     * @param connection the URL connection to configure
     */
    public static void configureHttps(URLConnection connection) {
        // Connections that are not HTTPS are left untouched.
        if (connection instanceof HttpsURLConnection) {
            NativeBridge.ckary((HttpsURLConnection) connection);
        }
    }
}
