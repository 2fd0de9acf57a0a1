/*
 * Connects captcha results on the network event bus to a CaptchaInterceptorHelper. register
 * subscribes two listeners to the success and cancel events, and unregister removes those same
 * final instances, so both calls must be made on one object. On success the token is stored as a
 * cookie, the web side is told, and the helper's callback gets either a Retry carrying the result
 * or Close.
 */
package com.dalveren.app.network.captcha;

import android.os.Handler;

import androidx.camera.core.n2;

import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.react.modules.app.securitycaptcha.CaptchaResult;
import com.dalveren.app.util.AppConfig;
import com.dalveren.app.web.WebRegister;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.sdk.util.BGThreadUtil;

import java.util.List;

public final class CaptchaEventImpl implements IEventHandler {
    public final CaptchaInterceptorHelper presenter;

    public CaptchaEventImpl(CaptchaInterceptorHelper presenter) {
        this.presenter = presenter;
    }

    public final EventBusHandler captchaSuccessListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            Object obj = event.data;
            // The cast assumes every success event carries a CaptchaResult; any other payload
            // throws ClassCastException here.
            CaptchaResult data = (CaptchaResult) obj;
            CaptchaInterceptorHelper captchaInterceptorHelper = presenter;
            captchaInterceptorHelper.getClass();
            AppLogger.info("CaptchaEventImpl", "onCaptchaSuccess: " + data);
            // The token becomes a single cookie pair, so token abc gives AC_CERT_D=abc; and it is
            // stored for the fixed market URL before the web event is sent.
            String cookie = "AC_CERT_D=" + data.getToken() + ";";
            List<String> domainList = AppConfig.domainList;
            CookieManagerHolder.setCookie("https://market.example/", cookie);
            WebRegister.sendEvent("CAPTCHA_VERIFICATION_SUCCESS_EVENT", "");
            // When captchaRequired is false the result is passed back through Retry. When it is
            // true the callback gets Close, and a task built with the helper is posted 200 ms
            // later.
            if (!captchaInterceptorHelper.captchaRequired) {
                captchaInterceptorHelper.callback.invoke(new CaptchaAction.Retry(data));
            } else {
                captchaInterceptorHelper.callback.invoke(CaptchaAction.Close.INSTANCE);
                // new Handler() binds to the calling thread's Looper, so this listener must run on
                // a thread that has one.
                new Handler().postDelayed(new n2(captchaInterceptorHelper, 6), 200L);
            }
        }
    };

    public final EventBusHandler captchaCancelListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            CaptchaInterceptorHelper captchaInterceptorHelper = presenter;
            captchaInterceptorHelper.getClass();
            AppLogger.info("CaptchaEventImpl", "onCaptchaCancel");
            // Cancel posts the same 200 ms task as the close path, then hands a second task to
            // BGThreadUtil with a 1000 ms delay.
            new Handler().postDelayed(new n2(captchaInterceptorHelper, 6), 200L);
            BGThreadUtil.runInBackgroundDelayed(new androidx.activity.g(captchaInterceptorHelper, 12), 1000L);
        }
    };

    @Override
    public final void register() {
        EventBus.register("VERIFY_TRAFFIC_CAPTCHA_SUCCESS", captchaSuccessListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("VERIFY_TRAFFIC_CAPTCHA_CANCEL", captchaCancelListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("VERIFY_TRAFFIC_CAPTCHA_SUCCESS", captchaSuccessListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("VERIFY_TRAFFIC_CAPTCHA_CANCEL", captchaCancelListener, EventBus.BusType.NETWORK_BUS);
    }
}
