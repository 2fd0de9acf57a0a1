/*
 * Provides lookups over the buyer folders configured in ClientTabConfig.BUYER_NOTIFOLDERS. They
 * are exposed as folders and as allFolders, which the static initializer points at the same list.
 * Both lookups scan that list in order and compare getType.
 */
package com.dalveren.app.ui.actionbox2.notifolder;

import com.dalveren.app.ui.actionbox2.notifolder.buyer.BuyerNotiFolder;
import com.dalveren.app.util.client.ClientTabConfig;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NotiFolderRegistry {
    @NotNull
    public static final List<BuyerNotiFolder> folders = ClientTabConfig.BUYER_NOTIFOLDERS;
    @NotNull
    public static final List<BuyerNotiFolder> allFolders;

    /**
     * Linear scan that returns true as soon as a folder reports type i, and false for an empty
     * list.
     */
    public static boolean containsType(int i) {
        List<BuyerNotiFolder> list = allFolders;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<BuyerNotiFolder> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().getType() == i) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first folder whose type equals i, or null when none matches, so callers must
     * check for null.
     */
    public static NotiFolder findByType(int i) {
        Iterator<BuyerNotiFolder> it = allFolders.iterator();
        while (it.hasNext()) {
            BuyerNotiFolder folder = it.next();
            if (i == folder.getType()) {
                return folder;
            }
        }
        return null;
    }

    static {
        allFolders = folders;
        allFolders.size();
    }
}
