/*
 * Transparent activity with an empty root that serves as the single entry point for the bubble's
 * navigation: it reads the integer KEY_JUMP_DES from its intent and either routes through the
 * NavigationInterceptor registered in ServiceRouter or shows the close confirmation dialog. Codes
 * 1, 3 and 4 navigate and finish at once, code 2 stays open until the dialog is answered or
 * cancelled, and code 5 navigates from a survey URL. Confirming the dialog ends the chat: the
 * presenter's end-chat executor is called, and the cached entity is set to status 50 and saved
 * back to the chat store, which BubbleCloseListener later checks.
 */
package com.dalveren.livechat.chatcore.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2;
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationInterceptor;
import com.dalveren.livechat.chatcommon.interfaces.nav.NavigationPath;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.LocaleUtil;
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity;
import com.dalveren.livechat.chatcore.entity.RNPageParams;
import com.dalveren.livechat.chatcore.network.NetworkClient;
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor;
import com.dalveren.livechat.chatcore.network.task.EndChatTask;
import com.dalveren.livechat.chatcore.presenter.ChatBotPresenter;
import com.dalveren.livechat.chatcore.presenter.ChatEndCallback;
import com.dalveren.livechat.chatcore.util.ChatInfoUtil;
import com.dalveren.livechat.chatcore.util.RouteType;
import com.dalveren.materialdialogs.MaterialDialog;

public class ProxyActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the empty root is drawn with the
        // transparent style.
        setTheme(R.style.SZChatBot_Theme_Transparent);
        //add root view
        FrameLayout root = new FrameLayout(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This empty full-screen frame is the only content; anything visible comes from the dialog
        // or from the next page.
        setContentView(root, lp);
        if (getIntent() != null) {
            // The codes are sent by BubbleClickListener, BubbleCloseListener and ChatBotView; a
            // missing extra reads as 0, which matches no case.
            int jumpDescription = getIntent().getIntExtra("KEY_JUMP_DES", 0);
            switch (jumpDescription) {
                case 1://open chat url
                {
                    String chatURL = getIntent().getStringExtra("KEY_CHAT_APPRL");
                    if (chatURL == null) {
                        // Null means there was no cache entry for the current user, so a URL is
                        // built from the environment and the app token.
                        chatURL = getOriginChatUrl();
                    }
                    NavigationPath.NavigationPathBuilder navigationPathBuilder =
                        new NavigationPath.NavigationPathBuilder();
                    navigationPathBuilder.source = chatURL;
                    NavigationPath path = new NavigationPath(navigationPathBuilder);
                    // Navigation is handed to the registered interceptor, and the proxy finishes
                    // right after.
                    ServiceRouter.instance.getService(NavigationInterceptor.class)
                        .intercept(this, path, null);
                    finish();
                }
                break;
                case 2://close confirmation dialog
                {
                    MaterialDialog.MaterialDialogBuilder mb = new MaterialDialog.MaterialDialogBuilder(this);
                    mb.content(LocaleUtil.getLocalizedString(R.string.chat_bot_close_tip_content));
                    mb.positiveText = LocaleUtil.getLocalizedString(R.string.chat_bot_close_tip_confirm);
                    mb.negativeText = LocaleUtil.getLocalizedString(R.string.chat_bot_close_tip_cancel);
                    mb.contentColor = Color.BLACK;
                    // Back presses and outside touches cancel the dialog, and the cancel listener
                    // below then finishes the activity.
                    mb.cancelable = true;
                    mb.canceledOnTouchOutside = true;
                    mb.callback = new MaterialDialog.ButtonCallback() {
                        @Override
                        public final void onNegative(MaterialDialog dialog) {
                            // Cancel only dismisses the dialog and closes the proxy, leaving the
                            // chat as it was.
                            dialog.dismiss();
                            ProxyActivity.this.finish();
                        }

                        @Override
                        public final void onPositive(MaterialDialog dialog) {
                            dialog.dismiss();
                            ChatManager chatManager = ChatManager.getInstance();
                            ChatBotPresenter chatBotPresenter = chatManager.presenter;
                            if (chatBotPresenter != null) {
                                ChatLocalCacheEntity cache = chatBotPresenter.getChatEntity(chatBotPresenter.sessionKey);
                                // Ending happens once per entity: showFeedback is set here, so a
                                // second confirmation takes the hide branch, as does a missing
                                // network or entity.
                                if (chatBotPresenter.network != null && cache != null && !cache.getShowFeedback()) {
                                    cache.setShowFeedback(true);
                                    cache.setShow(false);
                                    chatBotPresenter.pausePolling();
                                    chatBotPresenter.logInfo("will requestChatEnd:" + chatBotPresenter.sessionId + ", " + cache.getSessionKey() + ", " + cache.getTokenSuffix());
                                    NetworkClient network = chatBotPresenter.network;
                                    String sessionKey = cache.getSessionKey();
                                    String tokenSuffix = cache.getTokenSuffix();
                                    ChatEndCallback endCallback = new ChatEndCallback(chatBotPresenter);
                                    NetworkExecutor executor = network.endChatTask;
                                    // Without an end-chat executor no request is sent, but the
                                    // local state below is still changed to ended.
                                    if (executor != null) {
                                        executor.execute(endCallback, new EndChatTask.EndChatRequest(sessionKey, tokenSuffix));
                                    }
                                    // The old status is checked before it is overwritten: a status
                                    // 40 entity with a bubble also requests session info, using
                                    // empty strings and false for the other arguments.
                                    if (chatBotPresenter.view.bubbleView != null && cache.getStatus() == 40) {
                                        chatBotPresenter.requestSessionInfo(1, "", "", "", "", "", "", false, false, "", false, "");
                                    }
                                    // 50 is the status BubbleCloseListener treats as already
                                    // ended, so the next close tap hides the bubble without
                                    // prompting.
                                    cache.setStatus(50);
                                    chatBotPresenter.pollingEnabled = false;
                                    // Saved under the current user id, the same key
                                    // BubbleClickListener reads the chat URL from.
                                    ChatManager.getInstance().getChatStore().putEntity(ChatInfoUtil.getCurrentUserId(), cache);
                                    String sessionId = cache.getSessionId();
                                    chatBotPresenter.addStatusMessage(cache.getStatus(), sessionId);
                                    chatBotPresenter.logInfo("calling chat_end");
                                } else {
                                    // Feedback already shown, or no network or entity: only the
                                    // chat window is hidden, through the presenter reached via the
                                    // bubble's callback.
                                    ChatBotView chatBotView = chatBotPresenter.view.bubbleView;
                                    if (chatBotView != null) {
                                        ChatBotView.ChatBotCallback callback = chatBotView.callback;
                                        if (callback != null) {
                                            ChatManager callbackManager = (ChatManager) callback;
                                            ChatBotPresenter callbackPresenter = callbackManager.presenter;
                                            if (callbackPresenter != null) {
                                                callbackPresenter.hideChatWindow();
                                                callbackManager.presenter.logInfo("hide chat popup");
                                            }
                                        }
                                        chatBotPresenter.logInfo("hiding chatBot popup");
                                    }
                                }
                                chatManager.presenter.logInfo("user confirmed closing popup");
                            }
                            // The proxy finishes whether or not a presenter exists.
                            ProxyActivity.this.finish();
                        }
                    };
                    MaterialDialog dialog = new MaterialDialog(mb);
                    // Cancelling finishes the proxy as well, so no empty transparent activity is
                    // left behind.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            ProxyActivity.this.finish();
                        }
                    });
                    dialog.show();
                }
                break;
                case 3://feedback dialog
                {
                    NavigationPath.NavigationPathBuilder navigationPathBuilder =
                        new NavigationPath.NavigationPathBuilder();
                    // The title selects the feedback page; only its parameters differ with
                    // useChatBot.
                    navigationPathBuilder.title = "LIVE_CHAT_FEEDBACK_DIALOG";
                    NavigationPath path = new NavigationPath(navigationPathBuilder);
                    if (ChatManager.getInstance().useChatBot) {
                        String chatkey = getIntent().getStringExtra("KEY_RN_CHAT_KEY");
                        String sessionId = getIntent().getStringExtra("KEY_RN_SESSION_ID");
                        String endBy = getIntent().getStringExtra("KEY_RN_END_BY");
                        String chatBotSessionId = getIntent().getStringExtra("KEY_RN_CHAT_BOT_SESSION_ID");
                        String entry = getIntent().getStringExtra("KEY_RN_ENTRY");
                        String func = getIntent().getStringExtra("KEY_RN_FUNC");
                        boolean withResolved = getIntent().getBooleanExtra("KEY_RN_WITH_RESLOVED", false);
                        String entryPoint = getIntent().getStringExtra("KEY_RN_ENTRY_POINT");
                        boolean changeAble = getIntent().getBooleanExtra("KEY_RATING_CHANGE_ABLE", false);
                        // The separate extras from ChatBotView.openChatRoom are rebuilt into
                        // RNPageParams; missing booleans default to false and missing strings to
                        // null.
                        ServiceRouter.instance.getService(NavigationInterceptor.class)
                            .intercept(this, path,
                                new RNPageParams(chatkey, sessionId, endBy, "#0000007F",
                                    chatBotSessionId, entry, func, withResolved, 3, entryPoint, changeAble)
                                    .toJsonObject());
                    } else {
                        // Otherwise the single KEY_RN_PARAMS string from openRnPage is passed
                        // through with the same colour string and 3.
                        String rnParams = getIntent().getStringExtra("KEY_RN_PARAMS");
                        ServiceRouter.instance.getService(NavigationInterceptor.class)
                            .intercept(this,
                                path,
                                new RNPageParams(rnParams, "#0000007F", 3).toJsonObject());
                    }
                    finish();
                }
                break;
                case 4:
                {
                    // Code 4 comes from BubbleClickListener when the manager is disabled and
                    // navigates to a fixed app path instead of a URL source.
                    String appPath = androidx.browser.a_2.a_5;
                    NavigationPath.NavigationPathBuilder navigationPathBuilder =
                        new NavigationPath.NavigationPathBuilder();
                    navigationPathBuilder.path = appPath;
                    NavigationPath path = new NavigationPath(navigationPathBuilder);
                    ServiceRouter.instance.getService(NavigationInterceptor.class)
                        .intercept(this, path, null);
                    finish();
                }
                break;
                case 5:
                {
                    String csatUrl = getIntent().getStringExtra("KEY_CSAT_URL");
                    // When the URL is empty, nothing navigates and the activity is not finished
                    // here.
                    if (!TextUtils.isEmpty(csatUrl)) {
                        try {
                            // For an rn/ URL the query parameters become string JSON properties
                            // and the path chooses the page: rn/csat?sid=7 gives {"sid":"7"} with
                            // path rn/csat.
                            if (csatUrl.startsWith("rn/")) {
                                Uri uri = Uri.parse(csatUrl);
                                JsonObject json = new JsonObject();
                                for (String queryKey : uri.getQueryParameterNames()) {
                                    json.addProperty(queryKey, uri.getQueryParameter(queryKey));
                                }
                                // RN routing adds enterType 3 and uses the path minus its first
                                // rn/ as the page title (csat in the example); other routes add
                                // __anim__ 3 and pass the full path, rn/ included, as the source.
                                if (ChatManager.getInstance().route == RouteType.RNROUTE) {
                                    json.addProperty("enterType", 3);
                                    String rnModuleName = uri.getPath().replaceFirst("rn/", "");
                                    NavigationPath.NavigationPathBuilder navigationPathBuilder =
                                        new NavigationPath.NavigationPathBuilder();
                                    navigationPathBuilder.title = rnModuleName;
                                    NavigationPath path = new NavigationPath(navigationPathBuilder);
                                    ServiceRouter.instance.getService(NavigationInterceptor.class)
                                        .intercept(this, path, json);
                                } else {
                                    json.addProperty("__anim__", 3);
                                    String path = uri.getPath();
                                    NavigationPath.NavigationPathBuilder navigationPathBuilder =
                                        new NavigationPath.NavigationPathBuilder();
                                    navigationPathBuilder.source = path;
                                    NavigationPath navigationPath = new NavigationPath(navigationPathBuilder);
                                    ServiceRouter.instance.getService(NavigationInterceptor.class)
                                        .intercept(this, navigationPath, json);
                                }
                            } else {
                                // Any other URL is passed unchanged as the navigation source,
                                // without extra parameters.
                                NavigationInterceptor navigator = ServiceRouter.instance.getService(NavigationInterceptor.class);
                                NavigationPath.NavigationPathBuilder navigationPathBuilder =
                                    new NavigationPath.NavigationPathBuilder();
                                navigationPathBuilder.source = csatUrl;
                                navigator.intercept(this, new NavigationPath(navigationPathBuilder), null);
                            }
                        } catch (Exception ignored) {
                        }
                        // Any exception thrown while parsing or routing is caught and ignored, so
                        // the proxy still reaches finish.
                        finish();
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the fallback chat URL from a fixed base, then the environment plus a dot unless the
     * environment is empty or "live", then the app token; for environment "test" this is base +
     * "test." + token.
     */
    private static String getOriginChatUrl() {
        String url = "https://chatbot.";
        if (!TextUtils.isEmpty(ChatInfoUtil.getAppEnvironment()) && !"live".equals(ChatInfoUtil.getAppEnvironment())) {
            url += ChatInfoUtil.getAppEnvironment() + ".";
        }
        url += ServiceRouter.instance.getService(AppInfoProvider2.class).getAppToken();
        return url;
    }
}
