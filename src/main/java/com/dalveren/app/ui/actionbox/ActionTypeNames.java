/*
 * Maps action types to page names; only type 1 has an entry.
 */
package com.dalveren.app.ui.actionbox;

import java.util.HashMap;

public final class ActionTypeNames extends HashMap<Integer, String> {
    public ActionTypeNames() {
        this.put(1, "shopee_pay_notification_promotion");
    }
}
