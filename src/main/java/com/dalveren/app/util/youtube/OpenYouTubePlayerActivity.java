package com.dalveren.app.util.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The in-app video player that OpenYoutubePlayerRoute opens with a "ytv://" link: the link carries the
 * video's YouTube URL (watch, short or embed form) or its bare id, and the page plays it full screen in
 * YouTube's embedded web player. A link without a video closes the page.
 */
public class OpenYouTubePlayerActivity extends Activity {
    static final String SCHEME_PREFIX = "ytv://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = videoId(getIntent().getData());
        if (videoId == null) {
            finish();
            return;
        }
        WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        player.setWebChromeClient(new WebChromeClient());
        setContentView(player);
        player.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }

    /** The video id that a "ytv://" link names, or null when it names none. */
    static String videoId(Uri data) {
        if (data == null || !data.toString().startsWith(SCHEME_PREFIX)) {
            return null;
        }
        String rest = data.toString().substring(SCHEME_PREFIX.length());
        if (TextUtils.isEmpty(rest) || "null".equals(rest)) {
            return null;
        }
        if (!rest.contains("/") && !rest.contains("?")) {
            return rest;
        }
        Uri video = Uri.parse(rest);
        String id = video.getQueryParameter("v");
        if (TextUtils.isEmpty(id)) {
            // youtu.be/ID, youtube.com/embed/ID, youtube.com/shorts/ID
            id = video.getLastPathSegment();
        }
        return TextUtils.isEmpty(id) ? null : id;
    }
}
