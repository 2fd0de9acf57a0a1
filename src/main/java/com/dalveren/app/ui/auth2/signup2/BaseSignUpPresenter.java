/*
 * Shared presenter for sign-up screens that resolves its view lazily through SignUpViewProvider
 * and ties network bus events to it through a SignUpEventBinder. refreshView attaches the bus
 * handlers and initView detaches them.
 */
package com.dalveren.app.ui.auth2.signup2;

import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.ui.auth2.whatsapp.helper.WhatsAppHelper;
import com.dalveren.app.ui.base.BasePresenter;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;

public class BaseSignUpPresenter<V extends BaseSignUpView> extends BasePresenter<V> {

    @NotNull
    public final Lazy viewLazy = LazyKt.lazy(
        new SignUpViewProvider((BaseSignUpPresenter<BaseSignUpView>) (BaseSignUpPresenter) this));

    @NotNull
    public final SignUpEventBinder eventBinder =
        new SignUpEventBinder(this);

    public UserSession dataStore;

    /**
     * Read and cleared by the phone-check bus handler in SignUpEventBinder, which then calls
     * resumePendingCheck on the view.
     */
    public boolean pendingCheck;

    @Override
    public final void initView() {
        eventBinder.unregister();
    }

    @Override
    public final void refreshView() {
        eventBinder.register();
    }

    @Override
    public final void onHide() {
        getView().getContext();
        // value is read but not used
        java.util.concurrent.atomic.AtomicBoolean whatsAppState = WhatsAppHelper.state;
    }

    @NotNull
    public final V getView() {
        // Unchecked cast; the first call builds the view through the lazy provider, and later
        // calls reuse that same instance.
        return (V) this.viewLazy.getValue();
    }
}
