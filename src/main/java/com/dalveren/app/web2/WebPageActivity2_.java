package com.dalveren.app.web2;

import android.content.Intent;
import android.os.Bundle;

/**
 * The generated (AndroidAnnotations) form of the typed web page: fills the page's url and
 * last-page script from the intent extras that WebPageRoute puts, before the page is created.
 */
public final class WebPageActivity2_ extends WebPageActivity {

    public static final int DEFAULT_STATE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the page configuration from the intent extras; an absent extra leaves its field.
     */
    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("url")) {
                this.url = extras_.getString("url");
            }
            if (extras_.containsKey("lastPageJs")) {
                this.lastPageJs = extras_.getString("lastPageJs");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }
}
