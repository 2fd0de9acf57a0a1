/*
 * Builds a fixed map from two notification folder names to the aliases "updates" and "promotions".
 */
package com.dalveren.app.ui.actionbox.actionrequired;

import java.util.HashMap;

public final class FolderAliasMap extends HashMap<String, String> {
    public FolderAliasMap() {
        put("shopee_pay_notification", "updates");
        put("shopee_pay_notification_promotion", "promotions");
    }
}
