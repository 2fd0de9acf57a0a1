package com.dalveren.addon.datapoint.bridge.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.friends.ContactResultInfo;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.andriod.appkit.eventbus.BusEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The page's contact collection starts the app's contact upload and answers the page with each uploaded batch;
 * the friends server's batch answer is the app's RESPONSE_CONTACT_SUCCESS bus event, sent here as the upload sends it.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebStartDataCollectionBridgeTest {

    @Test
    public void anUploadedContactBatchAnswersThePage() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("startDataCollection", "{\"contentTypes\":[\"contact\"]}", 300);

        BusEvents.ContactsUpdatedEvent batch = EventBusHelper.getBus().contactsUpdatedEvent;
        batch.data = new ContactResultInfo("batch-1", 7, false);
        batch.fire();

        assertThat(page.lastScript(), containsString("{\"responseId\":\"cb-1\",\"responseData\":{\"contentType\":\"contact\",\"error\":0,"));
        assertThat(page.lastScript(), containsString("\"batchSize\":7"));
    }
}
