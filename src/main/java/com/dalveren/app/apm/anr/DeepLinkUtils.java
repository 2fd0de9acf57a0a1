/*
 * Decides from two intent extras whether isAnrDeepLink holds: the httpURL extra is tried first,
 * then redirect. Each is classified with parseLinkType, with a keyword whitelist from config as
 * the fallback, and any exception counts as no match.
 */
package com.dalveren.app.apm.anr;

import android.content.Intent;
import android.util.Patterns;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DeepLinkUtils {

    public enum LinkType {
        WEB,
        RN,
        Native,
        UNKNOWN
    }

    public static boolean isAnrDeepLink(Intent intent) {
        boolean httpUrlMatches;
        try {
            // A null intent or an empty httpURL skips to the redirect check.
            String httpUrl = intent != null ? intent.getStringExtra("httpURL") : null;
            if (httpUrl != null && httpUrl.length() != 0) {
                LinkType linkType = parseLinkType(httpUrl);
                if (linkType != LinkType.Native) {
                    // Native links never match. Otherwise httpURL also passes on any string that
                    // Patterns.WEB_URL accepts, a test that redirect does not get.
                    httpUrlMatches = linkType == LinkType.WEB || linkType == LinkType.RN
                            || Patterns.WEB_URL.matcher(httpUrl).matches() || matchesWhitelist(httpUrl);
                } else {
                    httpUrlMatches = false;
                }
            } else {
                httpUrlMatches = false;
            }
        } catch (Throwable th) {
            httpUrlMatches = false;
        }
        if (httpUrlMatches) {
            return true;
        }
        boolean redirectMatches;
        try {
            String redirect = intent != null ? intent.getStringExtra("redirect") : null;
            if (redirect != null && redirect.length() != 0) {
                LinkType linkType2 = parseLinkType(redirect);
                if (linkType2 != LinkType.Native) {
                    redirectMatches = linkType2 == LinkType.WEB || linkType2 == LinkType.RN || matchesWhitelist(redirect);
                } else {
                    redirectMatches = false;
                }
            } else {
                redirectMatches = false;
            }
        } catch (Throwable th2) {
            redirectMatches = false;
        }
        return redirectMatches;
    }

    public static LinkType parseLinkType(String str) {
        // the part after "apprl=" tells which kind of page the link opens
        String linkPart = CollectionsKt.getOrNull(StringsKt.split(str, new String[]{"apprl="}, false, 0), 1);
        if (linkPart == null || linkPart.length() == 0) {
            return LinkType.UNKNOWN;
        }
        // Prefix tests are case-sensitive, so a piece starting "HTTP" is UNKNOWN. UNKNOWN still
        // lets the caller try the URL and whitelist tests.
        if (StringsKt.startsWith(linkPart, "http", false)) {
            return LinkType.WEB;
        }
        if (StringsKt.startsWith(linkPart, "rn", false)) {
            return LinkType.RN;
        }
        if (StringsKt.startsWith(linkPart, "n", false)) {
            return LinkType.Native;
        }
        return LinkType.UNKNOWN;
    }

    public static boolean matchesWhitelist(String str) {
        // A missing or empty keyword array matches nothing. Otherwise the first keyword found
        // anywhere in the string, case-sensitively, wins, and null keywords are skipped.
        JsonArray jsonArray = AnrConfigHelper.getArrayConfig("anr_opt_deep_link_keyword_whitelist");
        if (jsonArray == null || jsonArray.isEmpty()) {
            return false;
        }
        for (JsonElement element : jsonArray) {
            String keyword = AnrConfigHelper.extractString(element);
            if (keyword != null && StringsKt.contains(str, keyword, false)) {
                return true;
            }
        }
        return false;
    }
}
