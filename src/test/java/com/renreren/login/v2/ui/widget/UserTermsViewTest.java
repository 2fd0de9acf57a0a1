package com.renreren.login.v2.ui.widget;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.widget.TextView;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.Gson;
import com.renreren.login.v2.consentflow.bean.ConsentGroup;
import com.renreren.login.v2.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The link of a consent text goes on the bracketed words, also where the same words come earlier. */
@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UserTermsViewTest {

    @Test
    public void theLinkGoesOnTheBracketedWords() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).get();
        ConsentGroup group = new Gson().fromJson("{\"checkbox_text\": \"Terms apply. I agree to the [Terms]\","
                + " \"checkbox_text_links\": [\"https://example.com/terms\"], \"show_checkbox\": true}", ConsentGroup.class);

        UserTermsView view = new UserTermsView(activity, group);
        Spanned text = (Spanned) ((TextView) view.findViewById(com.facebook.R.id.text)).getText();
        TermLinkSpan[] links = text.getSpans(0, text.length(), TermLinkSpan.class);

        assertEquals(1, links.length);
        assertEquals("Terms apply. I agree to the ".length(), text.getSpanStart(links[0]));
    }
}
