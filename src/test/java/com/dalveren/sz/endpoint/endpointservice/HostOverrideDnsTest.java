package com.dalveren.sz.endpoint.endpointservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import java.net.UnknownHostException;

import okhttp3.Dns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostOverrideDnsTest {

    @Test
    public void anOverrideUrlWithoutAPathStillAnswersItsHost() throws Exception {
        Dns noLookup = host -> {
            throw new UnknownHostException(host);
        };
        HostOverrideDns dns = new HostOverrideDns(new Pair<>("https://cdn.example.com", "10.0.0.7"), noLookup);

        assertEquals("10.0.0.7", dns.lookup("cdn.example.com").get(0).getHostAddress());
    }
}
