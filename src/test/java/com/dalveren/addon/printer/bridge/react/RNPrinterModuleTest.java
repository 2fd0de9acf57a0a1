package com.dalveren.addon.printer.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.printer.impl.ActivityPrintService;
import com.dalveren.addon.printer.impl.PrinterProxyActivity;
import com.dalveren.addon.printer.proto.PrintResult;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPrinterModuleTest {

    @Test
    public void printDocumentOpensThePrintScreenAndResolvesWithItsResult() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        RNPrinterModule module = new RNPrinterModule(context, new ActivityPrintService());
        List<Object> answers = new ArrayList<>();

        module.printDocument(TestReactHostActivity.REACT_TAG, "{\"fileUrl\":\"https://example.com/bill.pdf\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        module.onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PrinterProxyActivity.EXTRA_PRINT_DOCUMENT_RESULT, PrintResult.Cancel.INSTANCE));

        assertEquals(PrinterProxyActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PrinterProxyActivity.PRINTER_PROXY_ACTIVITY_REQUEST_ID, started.requestCode);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":2"));
    }
}
