package com.ixbevo.network.gateway.constant;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class ClientSourceTest {

    @Test
    public void anUpperCaseSourceMatchesUnderATurkishDefaultLocale() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(ClientSource.WEB_BRIDGE, ClientSource.fromString("WEB_BRIDGE"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
