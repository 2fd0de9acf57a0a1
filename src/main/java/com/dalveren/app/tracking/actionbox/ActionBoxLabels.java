/*
 * Builds, once when the class loads, a lookup from each registered notification folder's integer
 * type to its tab key, read from NotiFolderRegistry.allFolders.
 */
package com.dalveren.app.tracking.actionbox;

import android.util.SparseArray;

import com.dalveren.app.ui.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.BuyerNotiFolder;

import java.util.List;

public final class ActionBoxLabels {
    public static SparseArray<String> entryType;

    static {
        new SparseArray<String>() {

            {
                List<BuyerNotiFolder> buyerFolders = NotiFolderRegistry.folders;
                for (NotiFolder folder : NotiFolderRegistry.allFolders) {
                    put(folder.getType(), folder.getKey());
                }
            }
        };

        entryType = new SparseArray<String>() {

            {
                List<BuyerNotiFolder> buyerFolders = NotiFolderRegistry.folders;
                for (NotiFolder folder : NotiFolderRegistry.allFolders) {
                    // Every folder in allFolders must be a BuyerNotiFolder, or class
                    // initialization fails with ClassCastException. If two folders share a type,
                    // the later put replaces the earlier one.
                    put(folder.getType(), ((BuyerNotiFolder) folder).tabKey);
                }
            }
        };
    }
}
