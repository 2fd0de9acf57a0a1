/*
 * Picks the action category of a Notification, preferring the first priority category that
 * NotiFolderRegistry contains and otherwise using action_cate.
 */
package com.dalveren.app.ext;

import com.dalveren.app.domain.data.InfoMapper;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.protocol.action.Notification;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class NotificationExt {
    public static final int resolveActionCategory(@NotNull Notification $this$resolveActionCategory) {
        Collection<Integer> priorityActionCate = $this$resolveActionCategory.priority_action_cate;
        // List order decides the winner: if the first entry's mapped value isn't registered but
        // the second's is, the second is returned. A null or empty list goes straight to
        // action_cate.
        if (priorityActionCate != null && !priorityActionCate.isEmpty()) {
            Iterator<Integer> iterator = $this$resolveActionCategory.priority_action_cate.iterator();

            while (iterator.hasNext()) {
                int actionCate = InfoMapper.toIntOrMinusOne(iterator.next());
                if (NotiFolderRegistry.containsType(actionCate)) {
                    return actionCate;
                }
            }
        }

        return InfoMapper.toIntOrMinusOne($this$resolveActionCategory.action_cate);
    }
}
