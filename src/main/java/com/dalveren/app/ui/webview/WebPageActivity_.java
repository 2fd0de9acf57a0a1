package com.dalveren.app.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.dalveren.app.web2.WebPageActivity;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The generated screen of the web page activity (web2's WebPageActivity): it reads the page's
 * extras into the activity's fields before the base onCreate runs, and gives the intent builder
 * that the routes and helpers fill.
 */
public final class WebPageActivity_ extends WebPageActivity implements org.androidannotations.api.view.HasViews {

    public static final String URL_EXTRA = "url";
    public static final String LAST_PAGE_JS_EXTRA = "lastPageJs";
    public static final String NAVBAR_EXTRA = "navbar";
    public static final String CONFIG_EXTRA = "config";
    public static final String TABS_STR_EXTRA = "tabsStr";
    public static final String TAB_RIGHT_BUTTON_STR_EXTRA = "tabRightButtonStr";
    public static final String POP_UP_FOR_BACK_BUTTON_STR_EXTRA = "popUpForBackButtonStr";

    public final org.androidannotations.api.view.OnViewChangedNotifier holder = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(holder);
        readIntentExtras();
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Reads the page's url and the script to run on the last page from the intent extras. An extra
     * that is absent leaves its field as it was.
     */
    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(URL_EXTRA)) {
                this.url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(LAST_PAGE_JS_EXTRA)) {
                this.lastPageJs = extras_.getString(LAST_PAGE_JS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        return (T) findViewById(id);
    }

    public static WebPageIntentBuilder intent(Context context) {
        return new WebPageIntentBuilder(context);
    }

    /**
     * Builds the intent that opens WebPageActivity_; each setter puts its extra under the key the
     * page reads.
     */
    public static class WebPageIntentBuilder extends ActivityIntentBuilder<WebPageIntentBuilder> {

        public WebPageIntentBuilder(Context context) {
            super(context, WebPageActivity_.class);
        }

        public WebPageIntentBuilder url(String url) {
            return super.extra(URL_EXTRA, url);
        }

        public WebPageIntentBuilder lastPageJs(String lastPageJs) {
            return super.extra(LAST_PAGE_JS_EXTRA, lastPageJs);
        }

        public WebPageIntentBuilder navbar(String navbar) {
            return super.extra(NAVBAR_EXTRA, navbar);
        }

        public WebPageIntentBuilder config(String config) {
            return super.extra(CONFIG_EXTRA, config);
        }

        public WebPageIntentBuilder tabsStr(String tabsStr) {
            return super.extra(TABS_STR_EXTRA, tabsStr);
        }

        public WebPageIntentBuilder tabRightButtonStr(String tabRightButtonStr) {
            return super.extra(TAB_RIGHT_BUTTON_STR_EXTRA, tabRightButtonStr);
        }

        public WebPageIntentBuilder popUpForBackButtonStr(String popUpForBackButtonStr) {
            return super.extra(POP_UP_FOR_BACK_BUTTON_STR_EXTRA, popUpForBackButtonStr);
        }

        /**
         * From an activity the page is started for a result under requestCode; from any other
         * context it is started as a new task.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
