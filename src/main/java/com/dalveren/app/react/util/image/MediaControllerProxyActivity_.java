/*
 * Extends MediaActionActivity to read the "params" extra into requestJson and notify viewHolder_
 * whenever content views are set. It also routes activity results by request code. Codes 300 and
 * 304 go to handleImageResult. Code 303 carries trimmed-video JSON that is parsed into UploadVideo
 * and passed to processVideo. Any other code gets only the parent's handling.
 */
package com.dalveren.app.react.util.image;

import org.androidannotations.api.view.OnViewChangedNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.app.upload.data.UploadVideo;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

public final class MediaControllerProxyActivity_ extends MediaActionActivity implements org.androidannotations.api.view.HasViews {
    public static final int defaultValue = 0;
    public final OnViewChangedNotifier viewHolder_ = new OnViewChangedNotifier();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String trimVideoData = null;
        String trimVideoDataKey = "add_product_trim_video_data";
        // The nesting sends 300 to the else branch at the bottom, 303 to the video branch and 304
        // to image handling.
        if (requestCode != 300) {
            if (requestCode != 303) {
                if (requestCode == 304) {
                    handleImageResult(resultCode, intent);
                }
            } else {
                try {
                    if (intent != null) {
                        trimVideoData = intent.getStringExtra(trimVideoDataKey);
                    }
                    // -1 is Activity.RESULT_OK. A cancelled result, or missing or empty video
                    // data, finishes with "Operation cancelled by user".
                    if (resultCode == -1 && trimVideoData != null && trimVideoData.length() != 0) {
                        processVideo(BridgeJsonUtils.INSTANCE.fromJson(trimVideoData, UploadVideo.class));
                    } else {
                        finishWithError(1, "Operation cancelled by user");
                    }
                } catch (Exception e) {
                    // A parse or processing failure finishes with the exception's message, which
                    // may be null.
                    finishWithError(1, e.getMessage());
                }
            }
        } else {
            handleImageResult(resultCode, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's notifier the current one while onCreate runs, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHolder_);
        Bundle extras = getIntent().getExtras();
        // requestJson is set before super.onCreate so the base class already sees it there.
        if (extras != null && extras.containsKey("params")) {
            this.requestJson = extras.getString("params");
        }
        super.onCreate(bundle);
        // Restores the notifier that was current before this onCreate, so nesting stays balanced.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the view is attached, so listeners can look
        // up views.
        this.viewHolder_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // A new intent replaces requestJson only when it carries "params"; otherwise the earlier
        // value stays.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("params")) {
            this.requestJson = extras.getString("params");
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewHolder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHolder_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Serves the HasViews lookup used by view-change listeners.
        return findViewById(id);
    }
}
