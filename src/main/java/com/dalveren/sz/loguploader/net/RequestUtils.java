/*
 * Helpers that turn a parameter map into the string fed to the request signature and into a query
 * URL.
 */
package com.dalveren.sz.loguploader.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RequestUtils {
    public RequestUtils() {
    }

    /**
     * Sorts entries by key, skips any empty key and joins them as key=value with "&", dropping the
     * final "&". For example, {timestamp=5, access_key=a, nonstr=n} gives
     * "access_key=a&nonstr=n&timestamp=5". An empty map gives "". A null key makes the key
     * comparator throw, and the method then returns null.
     */
    public static String sign(HashMap<String, Object> params) {
        try {
            StringBuilder paramBuilder = new StringBuilder();
            ArrayList infoIds = new ArrayList(params.entrySet());
            Collections.sort(infoIds, Map.Entry.comparingByKey());
            Iterator iterator = infoIds.iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if (!"".equals(entry.getKey())) {
                    Object key = entry.getKey();
                    Object val = entry.getValue();
                    paramBuilder.append(key).append("=").append(val).append("&");
                }
            }

            String stringParams = paramBuilder.toString();
            return !stringParams.isEmpty() ? stringParams.substring(0, stringParams.length() - 1) : stringParams;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends every entry whose key and value are both non-null, with "?" before the first and "&"
     * before the rest, in HashMap order and without URL-encoding. For example, "h/x" with {a=1}
     * gives "h/x?a=1".
     */
    public static String buildUrl(String baseUrl, HashMap<String, Object> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        boolean isFirst = true;
        Iterator<String> iterator = params.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            if (key != null && params.get(key) != null) {
                if (isFirst) {
                    builder.append("?");
                    isFirst = false;
                } else {
                    builder.append("&");
                }

                builder.append(key).append("=").append(params.get(key));
            }
        }

        return builder.toString();
    }
}
