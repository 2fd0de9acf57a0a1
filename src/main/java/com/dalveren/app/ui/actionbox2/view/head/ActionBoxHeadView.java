package com.dalveren.app.ui.actionbox2.view.head;

import android.content.Context;
import android.widget.LinearLayout;

import com.dalveren.app.ui.actionbox2.item.FolderItemView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Head of the action box: the notification folder rows, keyed by folder type, and the unread count
 * of the activity folder (type 51), which has no row of its own.
 */
public class ActionBoxHeadView extends LinearLayout {
    /** Read by posted tasks before they touch the view, so the class is initialised first. */
    public static final int STATIC_INIT = 1;
    public final Map<Integer, FolderItemView> folderItems = new LinkedHashMap<>();
    public int activityUnreadCount;

    public ActionBoxHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows the folder's latest action text in its row; a type with no row is skipped. */
    public void updatePreviewText(int type, String content) {
        FolderItemView item = folderItems.get(type);
        if (item != null) {
            item.setSubTitle(content);
        }
    }

    /** Shows the folder's latest action images in its row; a type with no row or no list is skipped. */
    public void updatePreviewImages(int type, List<String> imageUrls) {
        FolderItemView item = folderItems.get(type);
        if (item != null && imageUrls != null) {
            item.setFolderImageByUrlList(imageUrls);
        }
    }

    /** A null count clears the activity folder's unread count. */
    public void setActivityUnreadCount(Integer count) {
        activityUnreadCount = count == null ? 0 : count;
    }
}
