/*
 * Builds a custom keyboard view: a toolbar with title and right-hand areas above a number keypad,
 * styled from a KeyboardStyle. The constructor fills that style from styled attributes read by
 * index, layering a theme preset and then any attribute values. It then inflates the layout and
 * calls applyStyle, which pushes the style onto the child views and decides which toolbar parts
 * and whether the keypad are visible. setKeyBoardType, setPassword and setKeyBoardTheme change the
 * held style and run applyStyle again. show and hide animate between VISIBLE and INVISIBLE, and
 * input binding, confirm-key and IME settings are forwarded to the keypad view.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.sz.picuploadsdk.PSDUtil;

public final class KeyboardView extends BaseKeyboardView {

    /**
     * Loaded once in the constructor and reused by every show and hide.
     */
    public Animation            mHideAnimation;
    public Animation            mShowAnimation;
    public LinearLayout            mRootLayout;
    public TextView                mTitleLabel;
    public ImageView               mTitleIcon;
    public RelativeLayout          mToolbar;
    public LinearLayout            mTitleLayout;
    public LinearLayout            mRightLayout;
    public TextView                mRightLabel;
    public ImageView               mRightIcon;
    /**
     * Keypad view; it receives the bound input and the confirm-key and IME settings.
     */
    public KeyboardNumView mNumberView;
    public View                    mSplitLine;
    public View            mKeywordTitleBar;
    public TextView        mKeywordTitleText;
    public ImageView               hideBtn;

    /**
     * Style currently applied; applyStyle and the style setters do nothing while it is null.
     */
    public KeyboardStyle          mKeyboardStyle;
    /**
     * Input set by bindInputView; KeyboardManager.dismiss clears it.
     */
    public View                   mInputView;

    public KeyboardView(Context context, boolean showImmediate) {
        super(context, null);
        // With a null AttributeSet, values come only from the context theme and the styleable's
        // defaults; each is read by index below, with the second argument as fallback.
        TypedArray attrs = context.obtainStyledAttributes(null, androidx.cardview.a_2.j);

        // 按属性下标读取样式
        KeyboardStyle keyboardStyle = new KeyboardStyle();
        // The value at index 23 picks the preset: 0 keeps the KeyboardStyle defaults, 1 swaps in
        // the resource colors and drawables below, and any other value keeps the defaults but is
        // still stored in theme.
        int theme = attrs.getInt(23, 0);
        if (theme == 0) {
            keyboardStyle = new KeyboardStyle();
        } else if (theme == 1) {
            keyboardStyle = new KeyboardStyle();
            // Resources.getDrawable on a color resource yields a ColorDrawable.
            keyboardStyle.background = getContext().getResources().getDrawable(R.color.ssp_type_primary);
            keyboardStyle.titleStyle.background = getContext().getResources().getDrawable(R.color.ssp_type_primary);
            keyboardStyle.titleStyle.textColor = ColorStateList.valueOf(getContext().getResources().getColor(R.color.ssp_white));
            keyboardStyle.titleStyle.rightTextColor = ColorStateList.valueOf(getContext().getResources().getColor(R.color.ssp_white));
            keyboardStyle.keyStyle.textColor = ColorStateList.valueOf(getContext().getResources().getColor(R.color.ssp_white));
            keyboardStyle.keyStyle.deleteIcon = getContext().getResources().getDrawable(R.drawable.ssp_selector_key_del_black);
            keyboardStyle.keyStyle.capitalNormalIcon = getContext().getResources().getDrawable(R.mipmap.ssp_ic_capital_normal_black);
            keyboardStyle.keyStyle.capitalPressIcon = getContext().getResources().getDrawable(R.mipmap.ssp_ic_capital_press_black);
            keyboardStyle.keyStyle.background = getContext().getResources().getDrawable(R.drawable.ssp_bc_selector_keyboard_btn_black);
            keyboardStyle.keyStyle.specialKeyBackground = getContext().getResources().getDrawable(R.drawable.ssp_selector_key_special_black);
            keyboardStyle.actionKeyStyle.textColor = ColorStateList.valueOf(getContext().getResources().getColor(R.color.ssp_white));
            keyboardStyle.actionKeyStyle.deleteIcon = getContext().getResources().getDrawable(R.drawable.ssp_selector_key_del_black);
            keyboardStyle.actionKeyStyle.background = getContext().getResources().getDrawable(R.drawable.ssp_selector_keyboard_btn_num_black);

        }
        keyboardStyle.theme = theme;
        keyboardStyle.passwordMode = attrs.getBoolean(1, false);
        // The fallback 10 matches KeyboardStyle's default keyboardType.
        keyboardStyle.keyboardType = attrs.getInt(24, 10);

        // Drawable and color attributes override the preset only when present, so a preset value
        // survives a missing attribute.
        if (attrs.getDrawable(22) != null) {
            keyboardStyle.background = attrs.getDrawable(22);
        }

        // Dimension reads fall back to -1, which applyStyle treats as unset.
        keyboardStyle.titleStyle.height = attrs
                .getDimensionPixelOffset(13, -1);

        if (attrs.getDrawable(12) != null) {
            keyboardStyle.titleStyle.background = attrs
                    .getDrawable(12);
        }
        keyboardStyle.titleStyle.padding = attrs
                .getDimensionPixelOffset(14, -1);

        // Unlike the backgrounds, icon and text are assigned directly, so a missing attribute
        // leaves null and applyStyle skips them.
        keyboardStyle.titleStyle.icon = attrs.getDrawable(8);

        keyboardStyle.titleStyle.text = attrs.getString(10);

        if (attrs.getColorStateList(7) != null) {
            keyboardStyle.titleStyle.textColor = attrs
                    .getColorStateList(7);
        }

        if (attrs.getColorStateList(6) != null) {
            keyboardStyle.titleStyle.splitLineColor = attrs
                    .getColorStateList(6);
        }

        keyboardStyle.titleStyle.textSize = attrs
                .getDimensionPixelSize(9, -1);

        keyboardStyle.titleStyle.alignLeft = attrs
                .getBoolean(11, false);

        keyboardStyle.titleStyle.rightIcon = attrs
                .getDrawable(3);
        keyboardStyle.titleStyle.rightText = attrs.getString(5);

        if (attrs.getColorStateList(2) != null) {
            keyboardStyle.titleStyle.rightTextColor = attrs
                    .getColorStateList(2);
        }
        keyboardStyle.titleStyle.rightTextSize = attrs
                .getDimensionPixelSize(4, -1);

        if (attrs.getDrawable(20) != null) {
            keyboardStyle.actionKeyStyle.background = attrs
                    .getDrawable(20);
        }
        if (attrs.getDrawable(19) != null) {
            keyboardStyle.actionKeyStyle.deleteIcon = attrs
                    .getDrawable(19);
        }
        keyboardStyle.actionKeyStyle.useDefaultBackground = attrs
                .getBoolean(21, false);

        // Key style overrides; capitalPressIcon has no attribute here and keeps its preset value.
        if (attrs.getDrawable(16) != null) {
            keyboardStyle.keyStyle.background = attrs
                    .getDrawable(16);
        }
        if (attrs.getDrawable(15) != null) {
            keyboardStyle.keyStyle.deleteIcon = attrs
                    .getDrawable(15);
        }
        if (attrs.getDrawable(17) != null) {
            keyboardStyle.keyStyle.capitalNormalIcon = attrs
                    .getDrawable(17);
        }
        if (attrs.getDrawable(18) != null) {
            keyboardStyle.keyStyle.specialKeyBackground = attrs
                    .getDrawable(18);
        }
        // The color at index 0 sets the text color of both key styles at once.
        if (attrs.getColorStateList(0) != null) {
            keyboardStyle.actionKeyStyle.textColor = attrs
                    .getColorStateList(0);
            keyboardStyle.keyStyle.textColor = attrs.getColorStateList(0);
        }

        // Recycled only after the last read; the TypedArray must not be used afterwards.
        attrs.recycle();
        // Assigned before applyStyle runs, because applyStyle returns early while the style is
        // null.
        mKeyboardStyle = keyboardStyle;
        mShowAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.ssp_keyborad_push_bottom_in);
        mHideAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.ssp_keyborad_push_bottom_out);

        // The inflation and view lookups must come before applyStyle, which dereferences these
        // fields.
        View view = View.inflate(context, R.layout.ssp_bc_keyboard, null);
        mKeywordTitleBar = view.findViewById(R.id.bc_keyword_title_rv);
        mKeywordTitleText = view.findViewById(R.id.bc_keyword_title_tv);
        hideBtn = view.findViewById(R.id.bc_keyword_hide_rv);
        // The hide button is optional in the layout; if it is missing, it simply gets no listener.
        if (hideBtn != null) {
            hideBtn.setOnClickListener(new HideClickListener(this));
        }
        mRootLayout = view.findViewById(R.id.bc_keyboard_root);
        mToolbar = view.findViewById(R.id.bc_keyboard_toolbar);
        mTitleLayout = view.findViewById(R.id.bc_keyboard_title_ll);
        mTitleIcon = view.findViewById(R.id.bc_keyboard_title_iv);
        mTitleLabel = view.findViewById(R.id.bc_keyboard_title_tv);
        mRightLayout = view.findViewById(R.id.bc_keyboard_right_ll);
        mRightIcon = view.findViewById(R.id.bc_keyboard_right_iv);
        mRightLabel = view.findViewById(R.id.bc_keyboard_right_tv);
        mSplitLine = view.findViewById(R.id.bc_keyboard_split);
        mNumberView = view.findViewById(R.id.bc_keyboard_kb_num_view);

        addView(view);

        applyStyle();

        mRightLayout.setOnClickListener(new AutoHideClickListener(this));

        mNumberView.setKeyClickCallBack(new KeyboardKeyHandler(this));

        // post defers the runnable until after the current message; when KeyboardManager builds
        // the view, it sets INVISIBLE before that runnable runs.
        if (this.getVisibility() == VISIBLE && showImmediate) {
            post(new ShowAnimationRunnable(this));
        }
    }

    /**
     * Acts only from INVISIBLE, so a GONE or already visible keyboard is left as is; focusability
     * is enabled before the show animation starts.
     */
    public final void show() {
        if (getVisibility() == INVISIBLE) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            this.startAnimation(mShowAnimation);
            this.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (mKeywordTitleText != null) {
            mKeywordTitleText.setText(title);
        }
    }

    public void setTitleViewBg(int color) {
        if (mKeywordTitleBar != null) {
            mKeywordTitleBar.setBackgroundColor(color);
        }
    }

    /**
     * Acts only from VISIBLE; the hide animation is started, then visibility becomes INVISIBLE.
     */
    public final void hide() {
        if (this.getVisibility() == VISIBLE) {
            this.startAnimation(mHideAnimation);
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * Keeps the input locally and forwards it to the keypad, which does the binding itself.
     */
    @Override
    public final void bindInputView(View view) {
        mInputView = view;
        mNumberView.bindInputView(view);
    }

    /**
     * Settings add to the views and never undo earlier ones: a title or right area made VISIBLE,
     * or a left-align rule, stays after its style field is cleared. Only the toolbar as a whole is
     * switched between VISIBLE and GONE.
     */
    public final void applyStyle() {
        if (mKeyboardStyle == null) {
            return;
        }

        // Set true by a height, a left icon or text, or a right icon or text; a background or
        // padding alone leaves the toolbar GONE.
        boolean showToolbar = false;

        // 设置背景
        if (mKeyboardStyle.background != null) {
            mRootLayout.setBackground(mKeyboardStyle.background);
        }

        // 设置Toolbar
        if (mKeyboardStyle.titleStyle.height != -1) {
            // A height of -1 skips this and keeps the layout's own height.
            ViewGroup.LayoutParams lp = mToolbar.getLayoutParams();
            lp.height = mKeyboardStyle.titleStyle.height;
            mToolbar.setLayoutParams(lp);
            showToolbar = true;
        }
        if (mKeyboardStyle.titleStyle.background != null) {
            mToolbar.setBackground(mKeyboardStyle.titleStyle.background);
        }
        if (mKeyboardStyle.titleStyle.padding != -1) {
            // Both areas get the same padding on left and right; their vertical padding becomes 0.
            mTitleLayout.setPadding(
                    mKeyboardStyle.titleStyle.padding,
                    0,
                    mKeyboardStyle.titleStyle.padding,
                    0
            );
            mRightLayout.setPadding(
                    mKeyboardStyle.titleStyle.padding,
                    0,
                    mKeyboardStyle.titleStyle.padding,
                    0
            );
        }

        // 设置Toolbar左边布局
        if (mKeyboardStyle.titleStyle.icon != null) {
            // trySetDrawable gets the first chance; setImageDrawable runs only when it returns
            // false.
            if (!PSDUtil.trySetDrawable(mKeyboardStyle.titleStyle.icon, mTitleIcon)) {
                mTitleIcon.setImageDrawable(mKeyboardStyle.titleStyle.icon);
            }
            mTitleLayout.setVisibility(VISIBLE);
            showToolbar = true;
        }
        if (!TextUtils.isEmpty(mKeyboardStyle.titleStyle.text)) {
            mTitleLabel.setText(mKeyboardStyle.titleStyle.text);
            mTitleLayout.setVisibility(VISIBLE);
            showToolbar = true;
        }
        if (mKeyboardStyle.titleStyle.textColor != null) {
            mTitleLabel.setTextColor(mKeyboardStyle.titleStyle.textColor);
        }
        if (mKeyboardStyle.titleStyle.textSize != -1) {
            // The size is in pixels, matching the getDimensionPixelSize read in the constructor.
            mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyboardStyle.titleStyle.textSize);
        }
        if (mKeyboardStyle.titleStyle.alignLeft) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mTitleLayout.setLayoutParams(lp);
        }

        // 设置Toolbar右边布局
        if (mKeyboardStyle.titleStyle.rightIcon != null) {
            if (!PSDUtil.trySetDrawable(mKeyboardStyle.titleStyle.rightIcon, mRightIcon)) {
                mRightIcon.setImageDrawable(mKeyboardStyle.titleStyle.rightIcon);
            }
            mRightLayout.setVisibility(VISIBLE);
            showToolbar = true;
        }
        if (!TextUtils.isEmpty(mKeyboardStyle.titleStyle.rightText)) {
            mRightLabel.setText(mKeyboardStyle.titleStyle.rightText);
            mRightLayout.setVisibility(VISIBLE);
            showToolbar = true;
        }
        if (mKeyboardStyle.titleStyle.rightTextColor != null) {
            mRightLabel.setTextColor(mKeyboardStyle.titleStyle.rightTextColor);
        }
        if (mKeyboardStyle.titleStyle.rightTextSize != -1) {
            mRightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyboardStyle.titleStyle.rightTextSize);
        }

        if (mKeyboardStyle.titleStyle.splitLineColor != null) {
            // Only the default color of the state list is used, so state-dependent colors are
            // dropped.
            mSplitLine.setBackgroundColor(
                    mKeyboardStyle.titleStyle.splitLineColor.getDefaultColor());
        }

        if (showToolbar) {
            mToolbar.setVisibility(VISIBLE);
        } else {
            mToolbar.setVisibility(GONE);
        }

        // 设置键盘
        mKeyboardStyle.actionKeyStyle.keyboardType = mKeyboardStyle.keyboardType;
        switch (mKeyboardStyle.keyboardType) {
            // Types 10 and 11 hide the keypad and any other value shows it; the default 10 leaves
            // it GONE.
            case 10:
            case 11:
                mNumberView.setVisibility(GONE);
                break;
            default:
                mNumberView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setKeyBoardType(int type) {
        // Ignored while no style is held; otherwise the new type takes effect through applyStyle.
        if (mKeyboardStyle != null) {
            mKeyboardStyle.keyboardType = type;
            applyStyle();
        }
    }

    public void setPassword(boolean isEncryptPassword) {
        if (mKeyboardStyle != null) {
            // Stored, then applyStyle runs again; nothing happens while no style is held.
            mKeyboardStyle.passwordMode = isEncryptPassword;
            applyStyle();
        }
    }

    /**
     * Merges theme into the held style rather than replacing it. Each field is copied only when it
     * differs from its sentinel (null, -1, 0, false, or keyboardType 24 and 21), so a field can be
     * changed but not cleared this way. Example: passing a new KeyboardStyle() copies keyboardType
     * 10, which is not 24, and applyStyle then hides the keypad. Drawables and color lists are
     * assigned by reference.
     */
    public void setKeyBoardTheme(KeyboardStyle theme) {
        if (mKeyboardStyle != null) {
            if (theme != null) {
                if (theme.keyboardType != 24) {
                    mKeyboardStyle.keyboardType = theme.keyboardType;
                }
                if (theme.theme != 0) {
                    mKeyboardStyle.theme = theme.theme;
                }
                if (theme.background != null) {
                    mKeyboardStyle.background = theme.background;
                }
                if (theme.passwordMode) {
                    mKeyboardStyle.passwordMode = theme.passwordMode;
                }

                TitleStyle titleStyle = mKeyboardStyle.titleStyle;
                TitleStyle newTitleStyle = theme.titleStyle;
                // Null nested styles are skipped; KeyboardStyle creates them in its field
                // initializers, but a caller may assign null.
                if (newTitleStyle != null) {
                    if (newTitleStyle.height != -1) {
                        titleStyle.height = newTitleStyle.height;
                    }
                    if (newTitleStyle.padding != -1) {
                        titleStyle.padding = newTitleStyle.padding;
                    }
                    if (newTitleStyle.background != null) {
                        titleStyle.background = newTitleStyle.background;
                    }
                    if (newTitleStyle.icon != null) {
                        titleStyle.icon = newTitleStyle.icon;
                    }
                    if (newTitleStyle.textColor != null) {
                        titleStyle.textColor = newTitleStyle.textColor;
                    }
                    if (newTitleStyle.text != null) {
                        titleStyle.text = newTitleStyle.text;
                    }
                    if (newTitleStyle.textSize != -1) {
                        titleStyle.textSize = newTitleStyle.textSize;
                    }
                    if (newTitleStyle.alignLeft) {
                        titleStyle.alignLeft = newTitleStyle.alignLeft;
                    }
                    if (newTitleStyle.splitLineColor != null) {
                        titleStyle.splitLineColor = newTitleStyle.splitLineColor;
                    }
                    if (newTitleStyle.rightIcon != null) {
                        titleStyle.rightIcon = newTitleStyle.rightIcon;
                    }
                    if (newTitleStyle.rightText != null) {
                        titleStyle.rightText = newTitleStyle.rightText;
                    }
                    if (newTitleStyle.rightTextColor != null) {
                        titleStyle.rightTextColor = newTitleStyle.rightTextColor;
                    }
                    if (newTitleStyle.rightTextSize != -1) {
                        titleStyle.rightTextSize = newTitleStyle.rightTextSize;
                    }
                }

                KeyStyle keyStyle = mKeyboardStyle.keyStyle;
                KeyStyle newKeyStyle = theme.keyStyle;
                if (newKeyStyle != null) {
                    if (newKeyStyle.textColor != null) {
                        keyStyle.textColor = newKeyStyle.textColor;
                    }
                    if (newKeyStyle.background != null) {
                        keyStyle.background = newKeyStyle.background;
                    }
                    if (newKeyStyle.specialKeyBackground != null) {
                        keyStyle.specialKeyBackground = newKeyStyle.specialKeyBackground;
                    }
                    if (newKeyStyle.deleteIcon != null) {
                        keyStyle.deleteIcon = newKeyStyle.deleteIcon;
                    }
                    if (newKeyStyle.capitalNormalIcon != null) {
                        keyStyle.capitalNormalIcon = newKeyStyle.capitalNormalIcon;
                    }
                    if (newKeyStyle.capitalPressIcon != null) {
                        keyStyle.capitalPressIcon = newKeyStyle.capitalPressIcon;
                    }
                }

                ActionKeyStyle actionKeyStyle = mKeyboardStyle.actionKeyStyle;
                ActionKeyStyle newActionKeyStyle = theme.actionKeyStyle;
                if (newActionKeyStyle != null) {
                    if (newActionKeyStyle.keyboardType != 21) {
                        actionKeyStyle.keyboardType = newActionKeyStyle.keyboardType;
                    }
                    if (newActionKeyStyle.textColor != null) {
                        actionKeyStyle.textColor = newActionKeyStyle.textColor;
                    }
                    if (newActionKeyStyle.background != null) {
                        actionKeyStyle.background = newActionKeyStyle.background;
                    }
                    if (newActionKeyStyle.deleteIcon != null) {
                        actionKeyStyle.deleteIcon = newActionKeyStyle.deleteIcon;
                    }
                    if (newActionKeyStyle.useDefaultBackground) {
                        actionKeyStyle.useDefaultBackground = newActionKeyStyle.useDefaultBackground;
                    }
                }
            }
            // applyStyle runs even when theme is null, reapplying the current style.
            applyStyle();
        }
    }

    /**
     * Null text is ignored, as is a missing keypad view.
     */
    public void setConfirmKeyText(String confirmKeyText){
        if(mNumberView != null){
            if(confirmKeyText != null){
                mNumberView.setConfirmKey(confirmKeyText);
            }
        }
    }

    public void setHideImageRes(int resId) {
        if (hideBtn != null) {
            hideBtn.setImageResource(resId);
        }
    }

    @Override
    public void setImeOptions(String imeOptions) {
        // Forwarded without a null check; mNumberView is looked up from the layout in the
        // constructor.
        mNumberView.setImeOptions(imeOptions);
    }

    @Override
    public void setImeOptions(int imeOptions) {
        mNumberView.setImeOptions(imeOptions);
    }

    @Override
    public final void onReset() {

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setBoardNumViewLastRowFirstItemVisibility(int visibility) {
        mNumberView.setLastRowFirstItemVisibility(visibility);
    }

    @Override
    public void setConfirmKeyBackground(int background) {
        mNumberView.setConfirmKeyBackground(background);
    }

    @Override
    public void setConfirmKeyEnable(boolean enable) {
        mNumberView.setConfirmKeyEnable(enable);
    }

    @Override
    public void setConfirmKeyTextColor(ColorStateList colorStateList) {
        mNumberView.setConfirmKeyTextColor(colorStateList);
    }

    @Override
    public void setConfirmKeyTypeface(Typeface typeface) {
        mNumberView.setConfirmKeyTypeface(typeface);
    }

    @Override
    public void setDefaultRegulationInterface(BaseKeyboardView.RegulationInterface regulationInterface) {
    }

    /**
     * Replaces the AutoHideClickListener set in the constructor.
     */
    public void setRightOnclickListener(View.OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    @Override
    public void setSecurityCryptoInterface(BaseKeyboardView.SecurityCryptoInterface cryptoInterface) {
        super.setSecurityCryptoInterface(cryptoInterface);
    }

    public void setTitleOnclickListener(View.OnClickListener listener) {
        mTitleLayout.setOnClickListener(listener);
    }

    /**
     * Style values held by one keyboard; its nested style objects are created per instance, so
     * setKeyBoardTheme changes only this keyboard's objects.
     */
    public static final class KeyboardStyle extends KeyboardConfig {

        /**
         * 10 is both this default and the constructor's fallback, and applyStyle hides the keypad
         * for it.
         */
        public int keyboardType = 10;

        /**
         * 0 is the default preset and the value setKeyBoardTheme treats as unset.
         */
        public int theme = 0;

        // 整个键盘背景
        public Drawable background = null;

        // 设置密码模式
        public boolean passwordMode = false;

        // 上方布局
        public TitleStyle              titleStyle  = new TitleStyle();
        /**
         * setKeyBoardTheme never replaces these nested objects; it only changes their fields.
         */
        public KeyStyle keyStyle     = new KeyStyle();
        public ActionKeyStyle actionKeyStyle = new ActionKeyStyle();
    }
}
