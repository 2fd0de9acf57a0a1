package id.co.braviria.tapcashgo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.chinanetcenter.wcs.android.entity.ClientConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiTasksTest {

    @After
    public void restore() {
        ClientConfig.url = null;
        ClientConfig.clientId = null;
        ClientConfig.clientSecret = null;
        ClientConfig.isLive = false;
        TapcashConfig.endpoint = null;
    }

    /** The token request goes to the card server the web bridge set, with its client's credentials. */
    @Test
    public void fetchAccessTokenPostsClientCredentialsToTheBridgeServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> auth = new AtomicReference<>();
        AtomicReference<String> form = new AtomicReference<>();
        server.createContext("/api/oauth/token", exchange -> {
            auth.set(exchange.getRequestHeaders().getFirst("Authorization"));
            form.set(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] body = "{\"access_token\":\"t1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ClientConfig.url = "http://127.0.0.1:" + server.getAddress().getPort();
            ClientConfig.clientId = "client";
            ClientConfig.clientSecret = "secret";
            ClientConfig.isLive = false;

            assertEquals("{\"access_token\":\"t1\"}", ApiTasks.fetchAccessToken());
            String expected = Base64.encodeToString("client:secret".getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
            assertEquals("Basic " + expected, auth.get());
            assertEquals("grant_type=client_credentials", form.get());
        } finally {
            server.stop(0);
        }
    }
}
