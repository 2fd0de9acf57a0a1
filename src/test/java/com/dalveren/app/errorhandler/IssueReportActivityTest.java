package com.dalveren.app.errorhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalveren.app.errorhandler.network.RequestSigner;
import com.dalveren.core.context.ContextGuard;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** Under the app's own application: the option sheet is sized from the app instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IssueReportActivityTest {

    /** A device starts the app in a new process each time; here the next test's app must again be the first. */
    @After
    public void endTheAppProcess() {
        ContextGuard.created.set(false);
    }

    @Test
    public void theReportIsPostedWithTheChosenIssueAndTheScreenClosesOnSuccess() throws Exception {
        Request[] sent = new Request[1];
        String[] body = new String[1];
        // The report server cannot be had: the shared client answers 200 itself and keeps what was posted.
        RequestSigner.httpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent[0] = chain.request();
            Buffer buffer = new Buffer();
            chain.request().body().writeTo(buffer);
            body[0] = buffer.readUtf8();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("{}", MediaType.parse("application/json"))).build();
        }).build();
        ErrorReport errorInfo = new ErrorReport();
        errorInfo.fromSource = "js_crash";
        errorInfo.appVersion = "3.1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueReportActivity.class).putExtra("errorInfo", errorInfo);
        IssueReportActivity activity = Robolectric.buildActivity(IssueReportActivity.class, intent).create().get();

        activity.typeIssueView.performClick();
        new IssueReportDialogHandler(activity).checkStateOption(1);
        activity.featureIssueView.performClick();
        new IssueReportDialogHandler(activity).checkStateOption(2);
        activity.feedbackEditText.setText("  the page stays white  ");
        activity.reportButton.performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(sent[0]);
        assertEquals("/feedback-hub/api/v1/report/technicalIssue", sent[0].url().encodedPath());
        assertNotNull(sent[0].header("Patronus-Signature-Header"));
        assertTrue(body[0], body[0].contains("\"feedbackText\":\"the page stays white\""));
        assertTrue(body[0], body[0].contains("\"typeOfIssue\":\"" + activity.issueTypes.get(1) + "\""));
        assertTrue(body[0], body[0].contains("\"featureIssue\":\"" + activity.featureTypes.get(2) + "\""));
        assertTrue(body[0], body[0].contains("\"appVersion\":\"3.1\""));
        assertTrue(activity.isFinishing());
    }
}
