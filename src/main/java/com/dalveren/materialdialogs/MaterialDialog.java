package com.dalveren.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalveren.materialdialogs.internal.MDButton;
import com.dalveren.materialdialogs.util.DialogUtils;

import java.util.Collection;

/**
 * A dialog with an optional title, content text, custom view or item list, and up to three action
 * buttons, set up through its Builder. Button presses go to the builder's ButtonCallback and, while
 * autoDismiss is on, close the dialog; a tap on an item goes to the list or single-choice callback
 * and closes it.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    public final Builder builder;

    /** The dialog's text input, where it has one; DialogUtils' show- and hide-keyboard runnables focus it. */
    public EditText inputView;

    private final MDButton positiveButton;
    private final MDButton neutralButton;
    private final MDButton negativeButton;

    public MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        int padding = dp(24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, padding, 0, dp(8));

        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            if (builder.titleColor != 0) {
                titleView.setTextColor(builder.titleColor);
            }
            titleView.setPadding(padding, 0, padding, dp(16));
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (builder.contentColor != 0) {
                contentView.setTextColor(builder.contentColor);
            }
            contentView.setPadding(padding, 0, padding, dp(16));
            root.addView(contentView);
        }
        if (builder.customView != null) {
            View custom = builder.customView;
            if (builder.wrapCustomViewInScroll) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(custom);
                custom = scrollView;
            }
            root.addView(custom, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.items != null && builder.items.length > 0) {
            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, builder.items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemSelected(view, position);
                }
            });
            root.addView(listView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setPadding(dp(8), 0, dp(8), 0);
        neutralButton = addButton(buttonBar, builder.neutralText, 0, DialogAction.NEUTRAL);
        View spacer = new View(context);
        buttonBar.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1f));
        negativeButton = addButton(buttonBar, builder.negativeText, 0, DialogAction.NEGATIVE);
        positiveButton = addButton(buttonBar, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
        root.addView(buttonBar);

        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
    }

    private MDButton addButton(LinearLayout bar, CharSequence text, int color, DialogAction action) {
        MDButton button = new MDButton(getContext());
        button.setText(text);
        button.setTag(action);
        button.setPadding(dp(8), dp(12), dp(8), dp(12));
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public final MDButton getActionButton(DialogAction action) {
        switch (action) {
            case NEUTRAL:
                return neutralButton;
            case NEGATIVE:
                return negativeButton;
            default:
                return positiveButton;
        }
    }

    @Override
    public void onClick(View view) {
        DialogAction action = (DialogAction) view.getTag();
        ButtonCallback callback = builder.callback;
        if (callback != null) {
            callback.onAny(this);
            switch (action) {
                case POSITIVE:
                    callback.onPositive(this);
                    break;
                case NEGATIVE:
                    callback.onNegative(this);
                    break;
                default:
                    callback.onNeutral(this);
                    break;
            }
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    private void onItemSelected(View itemView, int position) {
        if (builder.listCallback != null) {
            builder.listCallback.onSelection(this, itemView, position, builder.items[position]);
        }
        if (builder.singleChoiceCallback != null) {
            builder.selectedIndex = position;
            builder.singleChoiceCallback.onSelection(position);
        }
        dismiss();
    }

    /** Told of an item tapped in the dialog's list. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    /** Told of the position of the item chosen in the dialog's list. */
    public interface SingleChoiceCallback {
        void onSelection(int position);
    }

    /**
     * Told of action button presses; onAny comes first for every button. A callback overrides
     * only the presses it handles.
     */
    public abstract static class ButtonCallback {

        public void onAny(MaterialDialog dialog) {
        }

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public static class Builder {

        public final Context context;
        public CharSequence title;
        public int titleColor;
        public int contentColor;
        public CharSequence content;
        public View customView;
        public boolean wrapCustomViewInScroll;
        public CharSequence[] items;
        public ListCallback listCallback;
        public SingleChoiceCallback singleChoiceCallback;
        public int selectedIndex = -1;
        public CharSequence positiveText;
        public int positiveColor;
        public CharSequence neutralText;
        public CharSequence negativeText;
        public ButtonCallback callback;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean autoDismiss = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            return titleColor(DialogUtils.getColor(context, colorRes));
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapCustomViewInScroll = wrapInScrollView;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            return items(items.toArray(new CharSequence[0]));
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /** The Builder under the name some callers use. */
    public static class MaterialDialogBuilder extends Builder {

        public MaterialDialogBuilder(Context context) {
            super(context);
        }
    }
}
