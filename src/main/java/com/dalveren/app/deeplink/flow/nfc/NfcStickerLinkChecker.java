/*
 * Decides whether a URI is an NFC sticker link by exact lookup of its path in a string list read
 * from the config key nfc_sticker_links under spp_app_config. The default list is used when the
 * config gives nothing.
 */
package com.dalveren.app.deeplink.flow.nfc;

import android.net.Uri;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * NFC贴纸链接检查器。
 * <p>
 * 通过CCMS配置动态判断Deep Link是否为NFC贴纸链接。
 */
public final class NfcStickerLinkChecker 
{

    /**
     * Used both as the config default and as the fallback when the lookup returns null.
     */
    @NotNull
    public static final List<String> defaultNfcLinks = CollectionsKt.listOf("/nfc_link");

    /**
     * 判断URI是否为NFC贴纸链接
     */
    public static boolean isNfcStickerLink(@NotNull Uri uri) {
        // A URI with no path is never treated as a sticker link.
        String path = uri.getPath();
        if (path == null) {
            return false;
        }

        CcmsConfigManager manager = ShopeeApplication.get().userComponent.ccmsConfigManager();
        List<String> nfcLinks = manager.getListStrConfig(
                "spp_app_config",
                "nfc_sticker_links",
                defaultNfcLinks);
        
        // Only null falls back to the default; an empty list from config is kept, so nothing
        // matches.
        if (nfcLinks == null) {
            nfcLinks = defaultNfcLinks;
        }
        
        // Exact, case-sensitive equality on the path only. For example, "/nfc_link?x=1" matches
        // because the query is not part of the path, but "/nfc_link/1" does not match.
        boolean isNfc = nfcLinks.contains(path);
        if (isNfc) {
            Logger2.info("NFCStickerHelper", "NFC sticker link detected: " + uri);
        }
        return isNfc;
    }
}
