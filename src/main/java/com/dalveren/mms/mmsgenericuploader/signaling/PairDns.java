/*
 * Resolves one chosen host to a preset address for OkHttp. The host part is cut from the URL in
 * hostOverride.first, and a lookup for exactly that name returns only the address from
 * hostOverride.second. Every other name goes to fallbackDns.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.util.Pair;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * 当请求的hostname与pair中URL(first)的host一致时，直接返回pair中预设的ip(second)，
 * 否则使用默认dns解析。
 */
public final class PairDns implements Dns
{
    public final PreUploadClient requestClient;
    public final Pair hostOverride;
    public final Dns fallbackDns;

    public PairDns(PreUploadClient requestClient, Pair hostOverride, Dns fallbackDns) {
        this.requestClient = requestClient;
        this.hostOverride = hostOverride;
        this.fallbackDns = fallbackDns;
    }

    @Override
    public List lookup(String hostname) throws UnknownHostException
    {
        String url = (String) hostOverride.first;
        String host = null;
        try {
            int start = url.indexOf("://") + 3;
            int end = start;
            while (end < url.length() && "/?#:".indexOf(url.charAt(end)) < 0) {
                end++;
            }
            host = url.substring(start, end);
        } catch (Throwable e) {
            // host stays null when the URL cannot be parsed
        }
        List list;
        // The comparison is case-sensitive, and a null host from a failed parse never matches, so
        // such lookups go to fallbackDns.
        if (hostname.equals(host)) {
            UploadLogger.log2("info", "MMSGU_PreUpload", "PreUploadClient", "setDnsForIpDirect",
                    "\u81ea\u5b9a\u4e49dns\u89e3\u6790\uff1a" + hostname + " -> " + (String) hostOverride.second,
                    Thread.currentThread().getName());
            list = Collections.singletonList(InetAddress.getByName((String) hostOverride.second));
        } else {
            list = fallbackDns.lookup(hostname);
        }
        return list;
    }
}
