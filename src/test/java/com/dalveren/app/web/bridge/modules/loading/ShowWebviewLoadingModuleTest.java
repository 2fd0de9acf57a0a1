package com.dalveren.app.web.bridge.modules.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.ui.webview.WebViewComponent;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.web.WebPageData;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.sharing.FileDownloadConfig;
import com.dalveren.sharing.Sharing;
import com.ixbevo.basesdk.loading.SppDotsLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowWebviewLoadingModuleTest {

    /** A web screen as the app's: its component is the web view component over the user component. */
    public static class Host extends Activity implements Supplier<WebViewComponent> {
        private WebViewComponent component;

        @Override
        public WebViewComponent get() {
            if (component == null) {
                Sharing sharing = new Sharing(new FileDownloadConfig(Fakes.of(FileStorage.class, (m, a) -> null), "d", "a"));
                component = new WebViewComponent(new ActivityModule(this, Fakes.of(Attachable.class, (m, a) -> null)), Fakes.of(AppUserComponent.class,
                        (m, a) -> m.equals("getEventBusUtil") ? EventBusUtil.getInstance()
                                : m.equals("getSharing") ? sharing : null));
            }
            return component;
        }
    }

    @Test
    public void aPageRequestShowsTheLoadingViewAndAnswersSuccess() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShowWebviewLoadingModule module = new ShowWebviewLoadingModule(host);
        assertSame(host, module.activity);
        WebViewActivity page = new WebViewActivity(host);
        WebView webView = new WebView(host);
        page.emitter.view = new WeakReference<>(webView);
        module.webViewHost = page;
        WebPageData request = new WebPageData();
        request.webViewId = String.valueOf(page.hashCode());
        request.callbackId = "cb-1";

        module.eventListener.onEvent(request);

        ViewGroup content = host.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof SppDotsLoading);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"cb-1\""));
        assertTrue(js, js.contains("\"error\":0"));
        assertEquals("showWebviewLoading", module.getBridgeName());
    }
}
