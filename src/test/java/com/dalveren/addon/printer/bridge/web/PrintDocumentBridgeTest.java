package com.dalveren.addon.printer.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.printer.impl.ActivityPrintService;
import com.dalveren.addon.printer.impl.PrinterProxyActivity;
import com.dalveren.addon.printer.proto.PrintResult;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintDocumentBridgeTest {

    @Test
    public void printDocumentOpensThePrintScreenAndAnswersThePageWithItsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintDocumentBridge bridge = new PrintDocumentBridge(activity, new ActivityPrintService());
        WebBridgeProbe page = new WebBridgeProbe(activity);

        page.callJson(bridge, "{\"fileUrl\":\"https://example.com/bill.pdf\"}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        bridge.onActivityResult(activity, started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PrinterProxyActivity.EXTRA_PRINT_DOCUMENT_RESULT, PrintResult.Success.INSTANCE));

        assertEquals(PrinterProxyActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, page.lastAnswer().get("error").getAsInt());
    }
}
