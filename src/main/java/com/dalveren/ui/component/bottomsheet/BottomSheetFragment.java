/*
 * Shows a dialog pinned to the bottom of the window, with an optional title bar, subtitle, action
 * button and close button around a FrameLayout container whose content comes from a pluggable
 * BottomSheetAdapter. BottomSheetBuilder writes text, animation and height settings into the
 * arguments bundle and puts the adapter straight into a field, and onCreate reads the bundle back.
 * The adapter is called as the fragment lifecycle runs: attachFragment from onCreateDialog,
 * createView from onCreateView, bindView from onViewCreated and onDestroyView from onDestroyView.
 * onActivityCreated then pins the sheet to the bottom and sets its height from maxHeight or from
 * the measured content.
 */
package com.dalveren.ui.component.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

import com.renreren.login.v2.core.captcha.CaptchaClickListener;
import com.renreren.login.v2.ui.activity.ClickActionListener;
import com.beeasy.toppay.R;
import com.dalveren.app.authentication.AuthenticationClickHandler;
import com.dalveren.ui.component.bottomsheet.adapter.BottomSheetAdapter;
import com.dalveren.ui.component.button.PFilledButton;

@Deprecated
public class BottomSheetFragment extends DialogFragment {
    /**
     * Computed once when the class loads, from the system display metrics, so later display
     * changes do not update it; a 2000 px tall screen gives 1500.
     */
    public static final int DEFAULT_MAX_HEIGHT = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.75f); // 屏幕高度75%处

    /**
     * Title source: a non-empty titleText wins over titleRes, and a titleRes of 0 means no
     * resource; with neither, the whole title bar group is hidden.
     */
    public String titleText;
    @StringRes
    public int titleRes;

    public String subTitleText;
    @StringRes
    public int subTitleRes;

    public String actionText;
    @StringRes
    public int actionRes;

    /**
     * Also passed to setCancelable in onCreateDialog, so false blocks cancelling by back key as
     * well as by outside touch, and only true gives the sheet's parent a click listener in
     * onActivityCreated.
     */
    public boolean cancelOnTouchOutside;

    @StyleRes
    public int animationRes;
    /**
     * Height in pixels: a value strictly between 0 and DEFAULT_MAX_HEIGHT is used as the exact
     * height, and any other value makes onActivityCreated measure the content and take the smaller
     * of that and this value.
     */
    public int maxHeight;

    public DialogInterface.OnClickListener actionClickListener;
    public DialogInterface.OnShowListener showListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public BottomSheetAdapter adapter;
    /**
     * Created in onCreateView and read by onViewCreated and onActivityCreated, so it is null
     * before the view exists.
     */
    public ViewHolder viewHolder;
    /**
     * Added to this fragment's lifecycle in onAttach and removed in onDetach, so it only sees
     * events between those two calls.
     */
    public LifecycleObserver lifecycleObserver;

    /**
     * The style is set in the constructor so that it is already in place when onCreateDialog
     * builds the dialog.
     */
    public BottomSheetFragment() {
        setStyle(STYLE_NORMAL, R.style.p_ShopeeBottomSheetStyle);
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the dialog window adds the view itself; onActivityCreated
        // later casts the layout params it gets there to FrameLayout.LayoutParams.
        final View rootView = inflater.inflate(R.layout.p_layout_bottom_sheet_container, container, false);
        viewHolder = new ViewHolder(rootView);
        // 设置title view TitleText -> TitleResId
        String title = this.titleText;
        @StringRes int titleResId = this.titleRes;
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
            viewHolder.actionBar.setVisibility(View.VISIBLE);
        } else if (titleResId != 0) {
            viewHolder.titleView.setText(titleResId);
            viewHolder.actionBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.actionBar.setVisibility(View.GONE);
        }
        // 设置sub title view SubTitleText -> SubTitleResId
        viewHolder.setSubTitle(this.subTitleText, this.subTitleRes);
        // 设置close button的点击事件
        viewHolder.setOnCloseClickListener(new ClickActionListener(this, 3));
        // 设置action button ActionText -> ActionResId
        viewHolder.setActionTitle(actionText, actionRes, new AuthenticationClickHandler(this, 4));
        // 初始化adapter
        if (adapter != null) {
            // The adapter adds its content to containerRoot; the view it returns is not used here.
            adapter.createView(inflater, viewHolder.containerRoot);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        // 初始化adapter
        if (adapter != null) {
            // The finder searches the adapter's container first and then the whole sheet, so an
            // adapter can also reach the header views.
            adapter.bindView(new BottomSheetViewFinder(view, viewHolder.containerRoot, this));
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The show listener goes straight onto the dialog, while cancel and dismiss reach their
        // listeners through onCancel and onDismiss below.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelOnTouchOutside);
        dialog.setOnShowListener(showListener);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(animationRes);
        }
        if (adapter != null) {
            // This runs before onCreateView, so the adapter already holds this fragment when
            // createView and bindView are called.
            adapter.attachFragment(this);
        }
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // 释放adapter
        if (adapter != null) {
            adapter.onDestroyView();
        }
    }

    @Override
    public final void show(@NonNull final FragmentManager manager, @Nullable final String tag) {
        if (manager == null) {
            return;
        }
        // FragmentManager处于不可提交的状态时跳过
        if (manager.isDestroyed() || manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (lifecycleObserver != null) {
            getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onCancel(@NonNull final DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public final void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public final void onDetach() {
        if (lifecycleObserver != null) {
            getLifecycle().removeObserver(lifecycleObserver);
        }
        super.onDetach();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ConstraintLayout root = viewHolder.root;
        if (root == null) {
            return;
        }
        // Precondition: the sheet's parent uses FrameLayout.LayoutParams; any other type throws
        // ClassCastException here.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        // With the builder's maxHeight, which equals DEFAULT_MAX_HEIGHT (say 1500), this branch is
        // skipped: content measuring 900 gets 900, and content measuring 1800 is capped at 1500. A
        // maxHeight of 600 is used as is, whatever the content.
        if (maxHeight > 0 && maxHeight < DEFAULT_MAX_HEIGHT) {
            layoutParams.height = maxHeight;
        } else {
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            layoutParams.height = Math.min(root.getMeasuredHeight(), this.maxHeight);
        }
        // requestLayout makes the new gravity and height take effect.
        root.requestLayout();
        // 允许点击外部取消时，给背景设置点击事件
        final ViewParent parent = root.getParent();
        // The sheet's parent gets a click listener built with this fragment only when outside
        // touches are allowed to cancel.
        if (parent instanceof View && cancelOnTouchOutside) {
            ((View) parent).setOnClickListener(new CaptchaClickListener(this, 2));
        }

    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and listeners live only in fields set by the builder, not in the arguments,
        // so a recreated instance would have none of them; it closes at once and does not read the
        // arguments.
        if (savedInstanceState != null) {
            // 重建时直接关闭
            dismissAllowingStateLoss();
        } else {
            final Bundle bundle = getArguments();
            // Without arguments every field keeps its Java default: no texts, cancelOnTouchOutside
            // false, animationRes 0 and maxHeight 0.
            if (bundle != null) {
                titleText = bundle.getString(BottomSheetBuilder.KEY_TV_TITLE);
                titleRes = bundle.getInt(BottomSheetBuilder.KEY_TITLE_RES_ID);
                subTitleText = bundle.getString(BottomSheetBuilder.KEY_SUB_TITLE);
                subTitleRes = bundle.getInt(BottomSheetBuilder.KEY_SUB_TITLE_RES_ID);
                actionText = bundle.getString(BottomSheetBuilder.KEY_ACTION_TEXT);
                actionRes = bundle.getInt(BottomSheetBuilder.KEY_ACTION_RES_ID);
                cancelOnTouchOutside = bundle.getBoolean(BottomSheetBuilder.KEY_CANCELED_ON_TOUCH_OUTSIDE);
                animationRes = bundle.getInt(BottomSheetBuilder.KEY_ANIMATION);
                maxHeight = bundle.getInt(BottomSheetBuilder.KEY_MAX_HEIGHT);
            }
        }
    }

    /**
     * Looks up the sheet's fixed views by id once. The layout root must be a ConstraintLayout, and
     * the setters below use the looked-up views without null checks.
     */
    public static final class ViewHolder {
        @NonNull
        public final ConstraintLayout root;
        public final TextView titleView;
        public final TextView subTitleView;
        public final ImageView closeView;
        public final Group actionBar;
        public final FrameLayout containerRoot;
        public final PFilledButton actionButton;

        public ViewHolder(@NonNull final View root) {
            this.root = (ConstraintLayout) root;
            this.titleView = root.findViewById(R.id.title_tv);
            this.subTitleView = root.findViewById(R.id.sub_title_tv);
            this.closeView = root.findViewById(R.id.close_iv);
            this.actionBar = root.findViewById(R.id.group_bar);
            this.containerRoot = root.findViewById(R.id.container_root);
            this.actionButton = root.findViewById(R.id.action_button);
        }

        public void setOnCloseClickListener(final View.OnClickListener listener) {
            this.closeView.setOnClickListener(listener);
        }

        /**
         * Same precedence as the title: non-empty text first, then a non-zero resource; otherwise
         * the subtitle is hidden and keeps whatever text it had.
         */
        public void setSubTitle(final String text, @StringRes final int contentRes) {
            if (!TextUtils.isEmpty(text)) {
                subTitleView.setText(text);
                subTitleView.setVisibility(View.VISIBLE);
            } else if (contentRes != 0) {
                subTitleView.setText(contentRes);
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
        }

        public void setActionTitle(final String text, @StringRes final int contentRes, final View.OnClickListener listener) {
            // The listener is set before visibility is decided, so it is attached even when the
            // button ends up hidden.
            actionButton.setOnClickListener(listener);
            if (!TextUtils.isEmpty(text)) {
                actionButton.setText(text);
                actionButton.setVisibility(View.VISIBLE);
            } else if (contentRes != 0) {
                actionButton.setText(contentRes);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only adapter and cancelOnTouchOutside can be set. build writes fixed values for everything
     * else, so a built sheet has no title, subtitle or action button, uses the bottom-sheet
     * animation and caps its height at DEFAULT_MAX_HEIGHT.
     */
    public static final class BottomSheetBuilder {
        static final String KEY_TV_TITLE = "key_tv_title";
        static final String KEY_TITLE_RES_ID = "key_title_res_id";

        static final String KEY_SUB_TITLE = "key_sub_title";
        static final String KEY_SUB_TITLE_RES_ID = "key_sub_title_res_id";

        static final String KEY_ACTION_TEXT = "key_action_text";
        static final String KEY_ACTION_RES_ID = "key_action_res_id";

        static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "key_canceled_on_touch_outside";
        static final String KEY_ANIMATION = "key_animation";
        static final String KEY_MAX_HEIGHT = "key_max_height";

        public BottomSheetAdapter adapter;

        /**
         * Defaults to true, unlike the fragment field, which is false when the fragment has no
         * arguments.
         */
        public boolean cancelOnTouchOutside = true;

        public final BottomSheetFragment build() {
            final BottomSheetFragment fragment = new BottomSheetFragment();
            final Bundle bundle = new Bundle();
            // 标题
            bundle.putString(KEY_TV_TITLE, null);
            bundle.putInt(KEY_TITLE_RES_ID, 0);

            // 副标题
            bundle.putString(KEY_SUB_TITLE, null);
            bundle.putInt(KEY_SUB_TITLE_RES_ID, 0);

            bundle.putString(KEY_ACTION_TEXT, null);
            bundle.putInt(KEY_ACTION_RES_ID, 0);

            bundle.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
            bundle.putInt(KEY_ANIMATION, R.style.p_BottomSheetAnimation);
            bundle.putInt(KEY_MAX_HEIGHT, DEFAULT_MAX_HEIGHT);

            // Listeners and the adapter go into fields, not the bundle, which is why onCreate
            // dismisses a recreated instance.
            fragment.actionClickListener = null;
            fragment.cancelListener = null;
            fragment.dismissListener = null;
            fragment.showListener = null;
            fragment.adapter = adapter;
            fragment.lifecycleObserver = null;
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
