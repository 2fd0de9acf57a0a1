/*
 * Base for an on-screen keyboard whose subclasses append key labels in populateKeys and lay out
 * key views into container in resetLayout. The constructor runs initListeners first, so the touch
 * listener and the click helper exist before the keys are built. Both setImeOptions overloads
 * clear the labels and the container and then rebuild the same way. The delete touch listener and
 * StaticKeyHandler share repeatFired to tell a tap from a held press that repeats deletes. Both
 * call the registered callback, which they cast to DeleteKeyCallback.
 */
package com.ixbevo.widget.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.b_2;

import com.beeasy.toppay.R;
import com.dalveren.monitor.trace.Tracer;
import com.ixbevo.widget.edittext.DeleteKeyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class KeyboardBaseView extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    public KeyClickCallback keyClickCallback;
    /**
     * populateKeys appends to this list, so callers clear it before running populateKeys again, or
     * keys would be duplicated.
     */
    public ArrayList keyLabels;
    public int keyHeight = 0;
    public int keyWidth = 0;
    public Context context;
    public FrameLayout container;
    public String idPrefix = "view_keyboard_";
    public int paddingTop;
    public int paddingBottom;
    /**
     * The handler sets this once a repeat delete has fired during the current press, so the
     * release does not delete a second time.
     */
    public boolean repeatFired = false;
    public ArrayList repeatKeys;
    public int screenWidth = 0;
    public View.OnTouchListener touchListener;
    public OnTrackClickListener trackClickListener;
    public com.dalveren.app.ui.auth2.login.spp.ClickHandler uiHelper;
    /**
     * Created during field initialisation, before the constructor body calls initListeners, so the
     * touch listener can already use it.
     */
    public StaticKeyHandler repeatHandler = new StaticKeyHandler(this);

    public interface KeyClickCallback {
    }

    public interface OnTrackClickListener {
        void onClick();
    }

    public interface RegulationInterface {
    }

    public interface SecurityCryptoInterface {
        boolean isEnabled();

        String getKey();
    }

    public static class KeyboardTypeBase {
    }

    public static final class KeyboardType extends KeyboardTypeBase {
        public int type = 21;
    }

    public KeyboardBaseView(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        initListeners();
        this.context = context2;
        context2.getString(R.string.bt_keyboard_confirm);
        FrameLayout frameLayout = new FrameLayout(this.context);
        this.container = frameLayout;
        frameLayout.setBackgroundResource(R.color.grey_background_keyboard);
        // Only keyboards with a non-empty prefix give the container a resource id. The base class
        // returns an empty prefix and skips this.
        if (!TextUtils.isEmpty(getBizPreKey())) {
            assignId(this.container, "container");
        }
        this.keyLabels = new ArrayList();
        this.repeatKeys = new ArrayList();
        new ArrayList();
        new ArrayList();
        new ArrayList();
        // The default display's width in pixels, read once. Subclasses size keys from it, so it
        // must be set before populateKeys and resetLayout run.
        this.screenWidth = ((WindowManager) context2.getSystemService("window")).getDefaultDisplay().getWidth();
        populateKeys();
        resetLayout();
    }

    public abstract void populateKeys();

    public final TextView createKeyView(String str) {
        TextView textView = new TextView(this.context);
        textView.setText(str);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTag(str);
        textView.setPadding(0, 0, 0, b_2.m(textView.getContext(), 3.0f));
        return textView;
    }

    public String getBizPreKey() {
        return "";
    }

    public void initListeners() {
        this.uiHelper = new com.dalveren.app.ui.auth2.login.spp.ClickHandler(this, 6);
        // Pressing schedules repeated deletes; a release before the first repeat deletes once
        this.touchListener = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // ACTION_DOWN clears repeatFired and any pending repeat, then schedules the first
                // repeat delete 200 ms later.
                if (action == 0) {
                    KeyboardBaseView.this.repeatFired = false;
                    KeyboardBaseView.this.repeatHandler.removeMessages(1000);
                    KeyboardBaseView.this.repeatHandler.sendEmptyMessageDelayed(1000, 200);
                } else if (action == 1 || action == 3) {
                    KeyboardBaseView keyboardBaseView = KeyboardBaseView.this;
                    if (action == 1 && !keyboardBaseView.repeatFired) {
                        KeyClickCallback keyClickCallback = keyboardBaseView.keyClickCallback;
                        if (keyClickCallback != null) {
                            ((DeleteKeyCallback) keyClickCallback).onDeleteKey();
                        }
                    }
                    KeyboardBaseView.this.repeatHandler.removeMessages(1000);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        };
    }

    public void resetLayout() {
        // Reloads the paddings that subclasses use for the top row and the bottom margin, then
        // empties container before a subclass adds keys.
        this.paddingTop = (int) this.context.getResources().getDimension(R.dimen.bc_keyboard_padding_top_padding);
        this.paddingBottom = (int) this.context.getResources().getDimension(R.dimen.bc_keyboard_padding_bottom_padding);
        this.container.removeAllViews();
    }

    public void setImeOptions(String str) {
        ArrayList arrayList = this.keyLabels;
        if (arrayList != null) {
            arrayList.clear();
        }
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        populateKeys();
        resetLayout();
    }

    public void setOnClickListenerForTrack(OnTrackClickListener onTrackClickListener) {
        this.trackClickListener = onTrackClickListener;
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
    }

    public void setAutoHide(boolean z) {
    }

    public void setDefaultRegulationInterface(RegulationInterface regulationInterface) {
    }

    public void setKeyBoardType(int i) {
    }

    public void setKeyClickCallBack(KeyClickCallback keyClickCallback2) {
        this.keyClickCallback = keyClickCallback2;
    }

    public void setSecurityCryptoInterface(SecurityCryptoInterface securityCryptoInterface) {
    }

    /**
     * Looks up the action label for codes 0 to 4, and any other code gives null. It then clears
     * and rebuilds the keys exactly like the string overload.
     */
    public void setImeOptions(int i) {
        CharSequence charSequence;
        if (i == 0) {
            charSequence = this.context.getString(R.string.bt_keyboard_confirm);
        } else if (i == 1) {
            charSequence = this.context.getString(R.string.bt_keyboard_next);
        } else if (i == 2) {
            charSequence = this.context.getString(R.string.bt_keyboard_done);
        } else if (i == 3) {
            charSequence = this.context.getString(R.string.bt_keyboard_send);
        } else if (i != 4) {
            charSequence = null;
        } else {
            charSequence = this.context.getString(R.string.bt_keyboard_search);
        }
        ArrayList arrayList = this.keyLabels;
        if (arrayList != null) {
            arrayList.clear();
        }
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        populateKeys();
        resetLayout();
    }

    @SuppressLint({"HandlerLeak"})
    public final class StaticKeyHandler extends Handler {
        // Held weakly so a queued repeat message does not keep the keyboard alive. A cleared
        // reference ends the repeat chain at the next message.
        public WeakReference<KeyboardBaseView> ownerRef;

        public StaticKeyHandler(KeyboardBaseView keyboardBaseView) {
            this.ownerRef = new WeakReference<>(keyboardBaseView);
        }

        @Override
        public final void handleMessage(@NonNull Message message) {
            Tracer.begin("handleMessage", "com/ixbevo/widget/keyboard/KeyboardBaseView$StaticKeyHandler", "message");
            super.handleMessage(message);
            if (this.ownerRef == null || this.ownerRef.get() == null) {
                Tracer.end("handleMessage", "com/ixbevo/widget/keyboard/KeyboardBaseView$StaticKeyHandler", "message");
                return;
            }
            KeyboardBaseView keyboardBaseView = this.ownerRef.get();
            // Each repeat deletes one character and reschedules itself 100 ms later. The chain
            // stops when the touch listener removes message 1000, the callback is null or the
            // owner is gone. Example: holding for 450 ms deletes at 200, 300 and 400 ms, and the
            // release adds no extra delete.
            if (message.what == 1000 && keyboardBaseView != null) {
                KeyClickCallback keyClickCallback = keyboardBaseView.keyClickCallback;
                if (keyClickCallback != null) {
                    KeyboardBaseView.this.repeatFired = true;
                    ((DeleteKeyCallback) keyClickCallback).onDeleteKey();
                    sendEmptyMessageDelayed(1000, 100);
                }
            }
            Tracer.end("handleMessage", "com/ixbevo/widget/keyboard/KeyboardBaseView$StaticKeyHandler", "message");
        }
    }

    public final void assignId(View view, String str) {
        // Resolves "view_keyboard_" + prefix + "_" + name as an id resource in the app package,
        // e.g. "view_keyboard_dignum_1" for key 1. getIdentifier returns 0 when no such id exists,
        // and 0 is then set as the id.
        view.setId(this.context.getResources().getIdentifier(this.idPrefix + getBizPreKey() + "_" + str, "id", this.context.getPackageName()));
    }
}
