// The app's own helper class that its shrinker placed in androidx.appcompat.resources' package (it
// is no part of AppCompat): dp to px, and the HTTP DNS answer checks (DataVerify) that decide
// whether a resolved domain or a server config may be used.
package androidx.appcompat.resources;

import android.content.Context;
import android.util.TypedValue;

import com.dalveren.httpdns.entity.DnsConfigData;
import com.dalveren.httpdns.entity.DomainResponse;

import java.util.List;

public final class DnsDataVerify {

    private DnsDataVerify() {
    }

    /** dp to px, rounded. */
    public static int g(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Whether a server config can be used: it has at least one server, each written as an IP
     * address, and a list of supported domains (which may be empty).
     */
    public static boolean j(DnsConfigData config) {
        if (config == null || config.getSupportDomains() == null) {
            return false;
        }
        return allIps(config.getServerIPs());
    }

    /**
     * Whether a resolved domain can be used: it names its host, has a positive ttl and at least
     * one address, each written as an IP address.
     */
    public static boolean k(DomainResponse response) {
        if (response == null) {
            return false;
        }
        String host = response.getHost();
        if (host == null || host.isEmpty() || response.getTtl() <= 0) {
            return false;
        }
        return allIps(response.getIps());
    }

    private static boolean allIps(List<String> ips) {
        if (ips == null || ips.isEmpty()) {
            return false;
        }
        for (String ip : ips) {
            if (!androidx.appcompat.d.m(ip)) {
                return false;
            }
        }
        return true;
    }
}
