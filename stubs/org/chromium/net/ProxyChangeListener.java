// Stand-in for org.chromium.net.ProxyChangeListener (Cronet internals; not served below 141): gets
// the PROXY_CHANGE broadcast and hands the new proxy to its delegate. a(listener, intent) is the
// posted step that reads the proxy out of the broadcast.
package org.chromium.net;

import android.content.Intent;
import android.net.Proxy;
import android.net.ProxyInfo;

public class ProxyChangeListener {

    /** Receives the proxy after each change; null means a direct connection. */
    public interface Delegate {
        void proxySettingsChanged(ProxyInfo proxy);
    }

    private volatile Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    void proxySettingsChanged(ProxyInfo proxy) {
        Delegate current = delegate;
        if (current != null) {
            current.proxySettingsChanged(proxy);
        }
    }

    public static void a(ProxyChangeListener listener, Intent intent) {
        ProxyInfo proxy = intent == null ? null : (ProxyInfo) intent.getParcelableExtra(Proxy.EXTRA_PROXY_INFO);
        listener.proxySettingsChanged(proxy);
    }
}
