/*
 * Sets up the simple web page screen before the parent activity's onCreate runs. It fills title,
 * url, payMode, trackBackPress and tag from the launching intent's extras, then lets JSON carried
 * in tag override some of them. It routes view-binding callbacks through its own notifier on every
 * setContentView. It passes only the image picker's result back to the page's file picker.
 */
package com.dalveren.app.ui.webview.simpleweb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.dalveren.app.web.WebRegister;

import java.util.ArrayList;

public final class SimpleWebPageActivity_ extends SimpleWebActivity implements org.androidannotations.api.view.HasViews {

    public static final int DEFAULT_STATE = 0;
    /**
     * Collects view-changed listeners registered while onCreate runs, and is told about each new
     * content view.
     */
    public final org.androidannotations.api.view.OnViewChangedNotifier holder = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making holder current for the duration of onCreate makes listeners registered during
        // setup attach to this activity; the previous notifier is restored afterwards so other
        // screens are unaffected.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(holder);
        // Configuration is read before super.onCreate so the parent's setup already sees title,
        // url and the other fields.
        init_(savedInstanceState);
        
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        readIntentExtras();
        // Any exception from parsing tag, for example when no push data was passed or it isn't a
        // JSON object, is swallowed, leaving the values taken from the extras in place.
        try {
            readAppCache();
        } catch (Exception ignore) {}
    }

    /**
     * Reads the page configuration from the intent extras.
     */
    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("navbar")) {
                this.title = extras_.getString("navbar");
            }
            if (extras_.containsKey("url")) {
                this.url = extras_.getString("url");
            }
            if (extras_.containsKey("chromeMode")) {
                this.payMode = extras_.getBoolean("chromeMode");
            }
            if (extras_.containsKey("logoutAfterFinish")) {
                this.trackBackPress = extras_.getBoolean("logoutAfterFinish");
            }
            if (extras_.containsKey("PUSH_DATA_KEY")) {
                this.tag = extras_.getString("PUSH_DATA_KEY");
            }
        }
    }

    /**
     * This will read the JSON held in $tag and replace webpage configuration,
     * such as title, url and trackBackPress.
     */
    private void readAppCache() {
        // Because this runs after readIntentExtras, a key present both as an extra and in the tag
        // JSON ends up with the JSON value.
        JsonObject app_manifest = (WebRegister.GSON.fromJson(tag, JsonObject.class));
        if (app_manifest.has("navbar")) { // if there is a navbar value in the push data
            title = app_manifest.get("navbar").getAsString(); // set title
        }
        if (app_manifest.has("url")) { // if there is a url value in the push data
            url = app_manifest.get("url").getAsString(); // set url
        }
        if (app_manifest.has("logoutAfterFinish")) { // if there is a logoutAfterFinish value in the push data
            trackBackPress = app_manifest.get("logoutAfterFinish").getAsBoolean(); // set trackBackPress
        }
    }

    @Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Only the extras are re-read for a new intent; the tag JSON is not applied again here.
		readIntentExtras();
	}

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies holder so registered listeners can look up views
        // in the new layout.
        holder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
	@Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides T, and a mismatched view type
        // fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8772) { // image picker request
            if (resultCode == RESULT_OK) {
                ArrayList<String> path = data.getStringArrayListExtra("add_product_image_uri_list");
                if (webView != null && webView.filePicker != null) {
                    webView.filePicker.onPickerResult(resultCode, path);
                }
            } else {
                if (webView != null && webView.filePicker != null) {
                    webView.filePicker.onPickerResult(resultCode, new ArrayList<String>());
                }
            }
        }
    }
}
