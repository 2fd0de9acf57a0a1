/*
 * Shows toasts requested from script as the DREToast instant module. showToast parses the JSON
 * options into a ToastMessage and queues the display on the UI thread. It then resolves the
 * promise straight away with ToastResponse(1, 0). A missing application context, empty options, an
 * empty message or any exception resolves ToastResponse(0, 1) instead.
 */
package com.dalveren.app.dre.instantmodule;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dalveren.addon.toast.ToastProvider;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.addon.toast.proto.ToastMessage;
import com.dalveren.addon.toast.proto.ToastResponse;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DREToastSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.PromiseResolver;
import com.dalveren.leego.tools.ThreadUtils;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdk.util.BridgeJsonUtils;

@InstantModuleComponent("DREToast")
public class DREToastModule extends DREToastSpec {
    public static final String MODULE_NAME = "DREToast";
    /**
     * Created with the module; the cast in the runnable relies on this initializer always
     * supplying a ToastDisplayImpl.
     */
    private final ToastProvider mToastProvider = new ToastDisplayImpl();

    public DREToastModule(InstantModuleContext instantModuleContext) {
        super(instantModuleContext);
    }

    @Override
    public void showToast(String options, DREPromise promise) {
        PromiseResolver promiseResolver = new PromiseResolver(promise);
        Context context = ShopeeApplication.getInstance();

        if (context == null || TextUtils.isEmpty(options)) {
            promiseResolver.resolve(new ToastResponse(0, 1));
            return;
        }

        try {
            ToastMessage data = BridgeJsonUtils.GSON.fromJson(options, ToastMessage.class);
            // Options of "null" parse to a null message, so this call throws and the catch below
            // resolves ToastResponse(0, 1).
            if (TextUtils.isEmpty(data.getMessage())) {
                promiseResolver.resolve(new ToastResponse(0, 1));
                return;
            }
            // Copied into an effectively final local so the anonymous runnable can capture it.
            ToastMessage finalData = data;

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only traced when running on the main thread
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/app/dre/instantmodule/DREToastModule$1", "runnable");
                    }
                    ((ToastDisplayImpl) mToastProvider).show(finalData);
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/app/dre/instantmodule/DREToastModule$1", "runnable");
                    }
                }
            });
            // Resolves as soon as the toast is queued, so the response reports scheduling, not
            // that the toast was actually displayed.
            promiseResolver.resolve(new ToastResponse(1, 0));
        } catch (Exception e) {
            INVOKEVIRTUAL_com_dalveren_app_dre_instantmodule_DREToastModule_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
            promiseResolver.resolve(new ToastResponse(0, 1));
        }

    }

    // Stack traces are deliberately suppressed
    public static void INVOKEVIRTUAL_com_dalveren_app_dre_instantmodule_DREToastModule_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Exception e) {}
}
