// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog). Without the SDK's web
// dialog, sharing goes through the Facebook app: a link is sent to it as text; a dialog can show
// only when that app is installed and the content is a link.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (!ShareLinkContent.class.isAssignableFrom(contentType) || !FacebookSdk.isInitialized()) {
            return false;
        }
        return isAppInstalled(FacebookSdk.getApplicationContext());
    }

    private static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean canShow(ShareContent content) {
        return content != null && (content instanceof ShareLinkContent) && isAppInstalled(activity);
    }

    public void show(ShareContent content) {
        if (!canShow(content)) {
            return;
        }
        ShareLinkContent link = (ShareLinkContent) content;
        StringBuilder text = new StringBuilder();
        if (link.getQuote() != null) {
            text.append(link.getQuote()).append('\n');
        }
        if (link.getContentUrl() != null) {
            text.append(link.getContentUrl());
        }
        if (link.getShareHashtag() != null && link.getShareHashtag().getHashtag() != null) {
            text.append(' ').append(link.getShareHashtag().getHashtag());
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(FACEBOOK_APP)
                .putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        activity.startActivity(intent);
    }
}
