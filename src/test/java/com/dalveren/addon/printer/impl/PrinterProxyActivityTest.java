package com.dalveren.addon.printer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.printer.proto.PrintDocumentRequest;
import com.dalveren.addon.printer.proto.PrintResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrinterProxyActivityTest {

    @Test
    public void aRequestWithoutADocumentEndsTheScreenWithInvalidRequestParams() {
        PrintDocumentRequest request = new Gson().fromJson("{\"fileName\":\"bill.pdf\"}", PrintDocumentRequest.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterProxyActivity.class)
                .putExtra(PrinterProxyActivity.EXTRA_PRINT_DOCUMENT_REQUEST, request);

        PrinterProxyActivity activity = Robolectric.buildActivity(PrinterProxyActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PrintResult result = shadowOf(activity).getResultIntent()
                .getParcelableExtra(PrinterProxyActivity.EXTRA_PRINT_DOCUMENT_RESULT);
        assertEquals(PrintResult.InvalidRequestParams.INSTANCE, result);
    }
}
