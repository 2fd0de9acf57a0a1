/*
 * Abstract FrameLayout base for on-screen keyboards: it keeps the key labels, a container for the
 * key views, the confirm key's label and enabled state, and the input view it is bound to.
 * Subclasses fill keys in populateKeys and build views in layoutKeys. Each rebuild, from the
 * constructor or either setImeOptions, runs onReset to refill keys and then resetLayout to load
 * paddings, empty the container and lay out. Backspace pairs a touch listener with
 * StaticKeyHandler, so a tap deletes once and a hold keeps deleting, and each delete goes to
 * keyListener. The nested classes hold style settings and marker interfaces.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.k0;

import com.beeasy.toppay.R;
import com.dalveren.app.cws.view.ClickDelegate;
import com.dalveren.dalnezo.keyboard.interfaces.InputBuffer;
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardActionListener;
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardStateProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 键盘的基类
 *
 */
public abstract class BaseKeyboardView extends FrameLayout {
    /**
     * Default keyboardType of KeyboardConfig and all its subclasses.
     */
    public static final int DEFAULT_TYPE = 0;

    public Context hostContext;
    /**
     * Receives onDelete from the backspace touch listener and from the repeat handler; when null,
     * deletes are dropped and a held key does not repeat.
     */
    public KeyboardActionListener keyListener;

    // keyboard padding
    public int paddingTop;
    /**
     * Both paddings are reloaded from dimension resources on each resetLayout, before layoutKeys
     * runs.
     */
    public int paddingBottom;

    // container view
    public FrameLayout container;
    /**
     * Key labels in layout order; onReset clears and refills them before each rebuild.
     */
    public ArrayList<String> keys;
    /**
     * Cleared by both setImeOptions overloads before a rebuild.
     */
    public ArrayList rows;
    public ArrayList pending;

    /**
     * Input view set by bindInputView; the confirm key's enabled state is only recomputed while it
     * is non-null.
     */
    public View boundView;// 绑定的View
    // the prefix for id
    public String idPrefix = "view_keyboard_";

    public int keyWidth;
    public int keyHeight;
    // Labels of keys added beside the main grid, and of keys styled apart from the plain ones
    public ArrayList<String> extraKeys = new ArrayList<>();
    public ArrayList<String> specialKeys = new ArrayList<>();
    // confirm key
    public TextView confirmKeyView;// 确定按钮
    /**
     * The constructor's text, or a string resource when that text is null or empty; either
     * setImeOptions can replace it.
     */
    public String confirmKey;//确定按钮的文字
    public boolean confirmEnabled = false;// 确定按钮是否可点
    /**
     * Display width in pixels, read once in the constructor.
     */
    public int screenWidth = 0; // actual screen width

    public int extraOffset = 0;

    public int extraPadding = 0;

    public boolean autoHide = true;

    /**
     * Created after the first layout; bindInputView moves it from the old EditText to the new one.
     */
    public KeyboardTextWatcher textWatcher;

    public ClickDelegate clickDelegate;

    public KeyboardClickListener keyboardClickListener;

    /**
     * 退格触碰监听
     */
    public OnTouchListener touchListener;

    /**
     * Set once the repeat handler has deleted during the current press, so the release does not
     * add another delete.
     */
    public boolean repeating = false;

    /**
     * Drives backspace repeat with message code 1000.
     */
    public StaticKeyHandler handler = new StaticKeyHandler(this);

    /**
     * decides whether the confirm key is enabled
     */
    public RegulationInterface regulationInterface;


    /**
     * Uses the default confirm text from resources.
     */
    public BaseKeyboardView(Context context, AttributeSet attrs) {
        this(null, context, attrs);
    }

    public BaseKeyboardView(String confirmText, Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before any other field is set, so the listeners exist before the first layout; the
        // backspace listener reads handler and keyListener only when touched.
        initListeners();
        this.hostContext = context;
        if (!TextUtils.isEmpty(confirmText)) {
            this.confirmKey = confirmText;
        } else {
            this.confirmKey = context.getString(R.string.ssp_bt_keyboard_confirm);
        }

        this.container = new FrameLayout(this.hostContext);
        this.container.setBackgroundResource(R.color.ssp_grey_background_keyboard);

        // Ids are only looked up when a subclass returns a non-empty prefix, since the base prefix
        // is empty.
        if (!TextUtils.isEmpty(getBizPreKey())) {
            setViewId(container, "container");
        }

        this.keys = new ArrayList();
        this.rows = new ArrayList();
        this.pending = new ArrayList();
        new ArrayList();
        new ArrayList();
        new ArrayList();

        // screen width
        this.screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Subclass overrides of populateKeys and layoutKeys run here, before the subclass's own
        // field initializers have run, so they may only use state this constructor has already
        // set.
        onReset();
        resetLayout();

        // 监听输入
        textWatcher = new KeyboardTextWatcher(this);

        new KeyboardPlaceholder();
        // bindInputView and setVisibility read the confirm key's enabled state from this object
        // only while it is a k0; setConfirmKeyEnable drops it.
        regulationInterface = new k0(this, 12);
    }

    public void setSecurityCryptoInterface(SecurityCryptoInterface securityCryptoInterface) {
        // no-op
    }

    /**
     * Replaces the regulation object; bindInputView and setVisibility only read one that is a k0.
     */
    public void setDefaultRegulationInterface(RegulationInterface regulationInterface) {
        this.regulationInterface = regulationInterface;
    }


    /**
     * 绑定键盘
     *
     * @param boundView 输入框view
     */
    public void bindInputView(View boundView) {
        // 设置输入框
        if (this.boundView instanceof EditText) {
            ((EditText) this.boundView).removeTextChangedListener(textWatcher);
        }
        // The watcher was removed from the previous EditText first, so it never listens to two
        // fields at once; passing null just unbinds.
        this.boundView = boundView;
        if (boundView != null) {
            // 注册输入监听
            if (boundView instanceof EditText) {
                ((EditText) boundView).addTextChangedListener(textWatcher);
            }
            // A newly bound input buffer starts empty.
            if (this.boundView instanceof InputBuffer) {
                ((InputBuffer) this.boundView).clear();
            }
            // Sets the confirm key's enabled state for the new input from the k0's a() result.
            if (this.confirmKeyView != null && this.regulationInterface instanceof k0) {
                this.confirmKeyView.setEnabled(((k0) this.regulationInterface).a());
            }
        }

    }

    /**
     * 创建文字标签
     * @param name 文字
     * @return 标签view
     */
    public final TextView createLabel(String name) {
        TextView textView = new TextView(this.hostContext);
        textView.setText(name);
        textView.setTextColor(this.getResources().getColor(R.color.ssp_black));
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setTag(name);
        // 3dp bottom padding
        Context context = textView.getContext();
        // Without a context the density falls back to 0, giving no bottom padding.
        float density = context == null ? 0.0F : context.getResources().getDisplayMetrics().density;
        // 3dp rounded to pixels: at density 2.75, 8.25 + 0.5 = 8.75, which truncates to 8 px.
        textView.setPadding(0, 0, 0, (int) (density * 3.0F + 0.5F));

        return textView;
    }

    /**
     * 初始化监听
     */
    public void initListeners() {
        this.keyboardClickListener = new KeyboardClickListener(this);
        this.clickDelegate = new ClickDelegate(this, 3);
        // 退格触碰监听
        this.touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A press schedules the repeat; release or cancel ends it, deleting once if the
                // repeat never started.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new press starts unmarked and drops any repeat left from an earlier
                        // press.
                        BaseKeyboardView.this.repeating = false;
                        BaseKeyboardView.this.handler.removeMessages(1000);
                        // The first repeat fires 200 ms after the press; holding 450 ms gives
                        // deletes at 200, 300 and 400 ms and no extra delete on release.
                        BaseKeyboardView.this.handler.sendEmptyMessageDelayed(1000, 200L);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A press shorter than 200 ms deletes exactly once, here.
                        if (!BaseKeyboardView.this.repeating) {
                            if (BaseKeyboardView.this.keyListener != null) {
                                BaseKeyboardView.this.keyListener.onDelete();
                            }
                        }

                        // Stops further repeats; without this the handler would keep deleting
                        // every 100 ms after release.
                        BaseKeyboardView.this.handler.removeMessages(1000);
                        break;
                    default:
                        break;
                }

                // Returning false lets the view's own touch handling, such as click and pressed
                // state, still run.
                return false;
            }
        };
    }

    /**
     * 重置布局
     */
    public void resetLayout() {

        // getDimension gives pixels, which are truncated to int.
        this.paddingTop = (int) this.hostContext.getResources().getDimension(R.dimen.ssp_bc_keyboard_padding_top_padding);
        this.paddingBottom = (int) this.hostContext.getResources().getDimension(R.dimen.ssp_bc_keyboard_padding_bottom_padding);

        // The container is emptied before layoutKeys, so rebuilt keys are not added beside the old
        // ones.
        this.container.removeAllViews();
        layoutKeys();
    }

    /**
     * Adds the labels of this keyboard's keys to keys, in layout order.
     */
    public void populateKeys() {
    }

    /**
     * Builds the key views from keys. Runs at the end of resetLayout, once the paddings are known
     * and the container is empty; subclasses call this first.
     */
    public void layoutKeys() {
    }

    /**
     * set view id 为键盘资源文件分配id
     */
    public final void setViewId(View child, String key) {
        // For example, prefix "pay" and key "container" give "view_keyboard_pay_container".
        String resName = this.idPrefix + this.getBizPreKey() + "_" + key;
        // getIdentifier returns 0 when no such id resource exists, so the child then gets id 0.
        child.setId(this.hostContext.getResources().getIdentifier(resName, "id", this.hostContext.getPackageName()));
    }


    /**
     * 设置输入完成的键上显示的文本。
     *
     * @param text String
     */
    public void setConfirmKey(String text) {
        // Kept even when no confirm key view exists yet; a view that does exist is updated at
        // once.
        this.confirmKey = text;
        if (this.confirmKeyView != null) {
            this.confirmKeyView.setText(text);
        }

    }

    public void setConfirmKeyBackground(int id) {
        if (this.confirmKeyView != null) {
            this.confirmKeyView.setBackgroundResource(id);
        }

    }


    /**
     * 设置确定键的可用性
     *
     * @param enabled 是否激活
     */
    public void setConfirmKeyEnable(boolean enabled) {
        // Dropping the regulation object stops bindInputView and setVisibility from overriding
        // this manual state with the k0's result.
        this.regulationInterface = null;
        if (this.confirmKeyView != null) {
            // The flag only changes when a confirm key view exists; invalidate redraws it.
            this.confirmEnabled = enabled;
            this.confirmKeyView.invalidate();
        }

    }

    public void setConfirmKeyTextColor(ColorStateList colorStateList) {
        if (this.confirmKeyView != null) {
            this.confirmKeyView.setTextColor(colorStateList);
        }

    }

    public void setConfirmKeyTypeface(Typeface typeface) {
        if (this.confirmKeyView != null) {
            this.confirmKeyView.setTypeface(typeface);
        }

    }

    /**
     * Uses the given text as the confirm label and rebuilds the whole keyboard.
     */
    public void setImeOptions(String imeOptions) {
        this.confirmKey = imeOptions;
        if (this.keys != null) {
            this.keys.clear();
        }

        if (this.rows != null) {
            this.rows.clear();
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        // keys and container were already emptied above; onReset clears keys again and resetLayout
        // empties the container again before laying out.
        this.onReset();
        this.resetLayout();
    }

    public void setImeOptions(int imeOptions) {
        // Codes 0 to 4 choose confirm, next, done, send or search text; any other code keeps the
        // current label but still rebuilds.
        switch (imeOptions) {
            case 0:
                this.confirmKey = this.hostContext.getString(R.string.ssp_bt_keyboard_confirm);
                break;
            case 1:
                this.confirmKey = this.hostContext.getString(R.string.ssp_bt_keyboard_next);
                break;
            case 2:
                this.confirmKey = this.hostContext.getString(R.string.ssp_bt_keyboard_done);
                break;
            case 3:
                this.confirmKey = this.hostContext.getString(R.string.ssp_bt_keyboard_send);
                break;
            case 4:
                this.confirmKey = this.hostContext.getString(R.string.ssp_bt_keyboard_search);
                break;
            default:
                break;
        }

        if (this.keys != null) {
            this.keys.clear();
        }

        if (this.rows != null) {
            this.rows.clear();
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        this.onReset();
        this.resetLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each visibility change re-reads the k0 result, so the confirm key matches the bound
        // input whenever the keyboard is shown or hidden.
        if (this.boundView != null && this.confirmKeyView != null && this.regulationInterface instanceof k0) {
            this.confirmKeyView.setEnabled(((k0) this.regulationInterface).a());
        }

    }



    /**
     * Refills keys before the layout is rebuilt.
     */
    public void onReset() {
        // Cleared first so populateKeys appends to an empty list; the base populateKeys adds
        // nothing.
        keys.clear();
        populateKeys();
    }

    /**
     * 获取业务前缀，用于拼接view id
     *
     * @return 前缀key
     */
    public String getBizPreKey() {
        // Empty by default, which also skips id assignment for the container in the constructor.
        return "";
    }

    /**
     * 为键盘上实体按钮的回调设置监听器。
     *
     * @param keyListener KeyboardActionListener
     */
    public void setKeyClickCallBack(KeyboardActionListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setKeyBoardType(int keyBoardType) {
    }


    /**
     * 设置是否自动隐藏键盘
     *
     * @param autoHide true为自动隐藏
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }



    /**
     * Holds the keyboard through a WeakReference; messages are ignored once it is gone.
     */
    @SuppressLint("HandlerLeak")
    public final class StaticKeyHandler extends Handler {
        public WeakReference<BaseKeyboardView> keyboardRef;

        public StaticKeyHandler(BaseKeyboardView keyboard) {
            this.keyboardRef = new WeakReference(keyboard);
        }

        @Override
        public final void handleMessage(@NonNull Message message) {
            com.dalveren.monitor.trace.Tracer.begin("handleMessage",
                    "com/dalveren/dalnezo/keyboard/keyboard/KeyboardBaseView$StaticKeyHandler", "message");
            super.handleMessage(message);
            if (this.keyboardRef != null && this.keyboardRef.get() != null) {
                BaseKeyboardView keyboard = this.keyboardRef.get();
                // Only code 1000 with a listener deletes and reschedules, so removing the listener
                // ends the repeat.
                if (message.what == 1000 && keyboard != null && keyboard.keyListener != null) {
                    BaseKeyboardView.this.repeating = true;
                    if (keyboard.keyListener != null) {
                        keyboard.keyListener.onDelete();
                    }

                    // After the first 200 ms delay, repeats come every 100 ms until removeMessages
                    // runs on release.
                    sendEmptyMessageDelayed(1000, 100L);

                }
            }
            com.dalveren.monitor.trace.Tracer.end("handleMessage",
                    "com/dalveren/dalnezo/keyboard/keyboard/KeyboardBaseView$StaticKeyHandler", "message");
        }
    }

    /**
     * Base of the style classes; each carries a keyboard type and the shuffle flag.
     */
    public static class KeyboardConfig {
        public int keyboardType = DEFAULT_TYPE;
        // Shuffles the digit keys on each rebuild
        public boolean shuffleEnabled;
    }

    public static final class KeyStyle extends KeyboardConfig {
        public ColorStateList textColor = null;
        public Drawable background = null;
        public Drawable pressedBackground = null;
        public Drawable focusedBackground = null;
        public Drawable disabledBackground = null;
        public Drawable iconDrawable = null;
        public Drawable deleteIcon = null;
        public Drawable capitalNormalIcon = null;
        public Drawable capitalPressIcon = null;
        public Drawable specialKeyBackground = null;

        public KeyStyle() {
        }
    }

    public static final class TitleStyle extends KeyboardConfig {
        public int textSize = -1;
        public int textColorRes = -1;
        public Drawable background = null;
        public Drawable icon = null;
        public String title = null;
        public ColorStateList textColor = null;
        public int gravity = -1;
        public boolean bold = false;
        public ColorStateList tint = null;
        public Drawable closeIcon = null;
        public String subtitle = null;
        public ColorStateList subtitleColor = null;
        public int alpha = -1;
        // -1 keeps the layout's own height, padding or text size
        public int height = -1;
        public int padding = -1;
        public String text = null;
        public ColorStateList splitLineColor = null;
        public boolean alignLeft = false;
        public Drawable rightIcon = null;
        public String rightText = null;
        public ColorStateList rightTextColor = null;
        public int rightTextSize = -1;

        public TitleStyle() {
        }
    }

    /**
     * Empty marker type; this class only tests it with instanceof k0.
     */
    public interface RegulationInterface {

    }

    public static final class ActionKeyStyle extends KeyboardConfig {
        public int keyCode = 21;
        public ColorStateList textColor = null;
        public Drawable background = null;
        public Drawable pressedBackground = null;
        public boolean iconVisible = false;
        public Drawable deleteIcon = null;
        public boolean useDefaultBackground = false;

        public ActionKeyStyle() {
        }
    }

    /**
     * Accepted by setSecurityCryptoInterface, which ignores it.
     */
    public interface SecurityCryptoInterface extends KeyboardStateProvider {

    }
}
