/*
 * Holds a one-shot IP override that an OkHttp Dns reads. When overrideIp is set, the next lookup
 * of any host returns only that address and clears the override; otherwise the lookup goes to
 * fallbackDns, or to the system resolver when fallbackDns is null. The interceptor sets the
 * override just before it sends a request and clears it afterwards.
 */
package com.dalveren.sz.loadtask.domainip;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import okhttp3.Dns;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class DomainIpComponent {

    private static final String TAG = "DomainIpComponent";

    public final Dns fallbackDns;

    /**
     * The interceptor writes this directly, and lookups read and clear it atomically through
     * OVERRIDE_IP, so only one lookup can consume a given value.
     */
    public volatile String overrideIp;

    private static final AtomicReferenceFieldUpdater<DomainIpComponent, String> OVERRIDE_IP =
            AtomicReferenceFieldUpdater.newUpdater(DomainIpComponent.class, String.class, "overrideIp");

    public final Dns dnsResolver = new Dns() {

        @NonNull
        @Override
        public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {

            List<InetAddress> result;

            // getAndSet takes the value and nulls it in one step, so any later lookup falls
            // through to normal resolution until the field is set again.
            final String ip = OVERRIDE_IP.getAndSet(DomainIpComponent.this, null);
            if(!TextUtils.isEmpty(ip)){
                // For an IP literal, InetAddress.getByName returns that address without a lookup;
                // any other string is resolved.
                result = Collections.singletonList(InetAddress.getByName(ip));
                MmsLogger.logWithTag(TAG, "lookup, use ip = " + result);
            } else if(fallbackDns != null) {
                result = fallbackDns.lookup(hostname);
                MmsLogger.logWithTag(TAG, "lookup, use supper dns ip = " + result);
            } else {
                result = Dns.SYSTEM.lookup(hostname);
                MmsLogger.logWithTag(TAG, "lookup, use default dns ip = " + result);
            }

            return result;
        }
    };

    public DomainIpComponent(Dns fallbackDns) {
        this.fallbackDns = fallbackDns;
    }
}
