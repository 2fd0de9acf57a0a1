package com.dalveren.app.ui.video.trim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Posted once the trim range is handed over: it hides the loading view and returns the video (under
 * "videoList") and its upload data (start, duration, path as JSON under "trimVideoData") to the
 * screen that opened the trimmer, then closes it.
 */
public final class TrimmedVideoTask implements Runnable {
    public final VideoTrimView trimView;
    public final Uri uri;

    public TrimmedVideoTask(VideoTrimView trimView, Uri uri) {
        this.trimView = trimView;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (trimView.loadingView != null) {
            trimView.loadingView.hide();
        }
        Activity activity = trimView.activity;
        if (activity == null) {
            return;
        }
        ArrayList<String> videoList = new ArrayList<>();
        videoList.add(uri.toString());
        Intent result = new Intent();
        result.putStringArrayListExtra("videoList", videoList);
        result.putExtra("trimVideoData", new Gson().toJson(trimView.uploadVideo));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
