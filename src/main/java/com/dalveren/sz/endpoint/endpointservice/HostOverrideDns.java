/*
 * OkHttp Dns that sends one host to a fixed address and every other host to fallbackDns.
 * overrides.first is a URL whose host is cut out between "://" and the next "/", or the end of the
 * string. overrides.second is the address passed to InetAddress.getByName.
 */
package com.dalveren.sz.endpoint.endpointservice;

import android.util.Pair;

import com.google.android.play.core.splitinstall.o0;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public final class HostOverrideDns implements Dns {
    public final Pair overrides;
    public final Dns fallbackDns;
    public HostOverrideDns(Pair overrides, Dns fallbackDns) {
        this.overrides = overrides;
        this.fallbackDns = fallbackDns;
    }
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        String overrideHost = null;
        try {
            int hostStart = ((String) overrides.first).indexOf("://") + 3;
            int hostEnd = ((String) overrides.first).indexOf("/", hostStart);
            if (hostEnd < 0) {
                hostEnd = ((String) overrides.first).length();
            }
            overrideHost = ((String) overrides.first).substring(hostStart, hostEnd);
        } catch (Throwable ignored) {}
        List<InetAddress> ret;
        if (host.equals(overrideHost)) {
            o0.q();
            ret = Collections.singletonList(InetAddress.getByName((String) overrides.second));
        } else {
            ret = fallbackDns.lookup(host);
        }
        return ret;
    }
}
