package com.dalveren.httpdns.dns.serverconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.httpdns.entity.DnsConfigData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigV2Test {

    @Test
    public void aHostThatOnlyEndsWithTheLettersOfASupportedDomainIsNotValid() {
        ServerConfigV2 store = new ServerConfigV2();
        store.dnsConfig = new DnsConfigData(new ArrayList<>(Arrays.asList("1.2.3.4")), 0,
                new ArrayList<>(Arrays.asList("shop.example")), null, 5, 300, 0L);

        assertTrue(store.isHostValid("api.shop.example"));
        assertFalse(store.isHostValid("myshop.example"));
    }
}
