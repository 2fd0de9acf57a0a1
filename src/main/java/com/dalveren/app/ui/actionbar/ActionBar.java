package com.dalveren.app.ui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.common.TintedImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' action bar: a home (back) button, a title and a row of action icons, set up from
 * an ActionBarConfig (setBuilder, then applyBuilder). Subclasses bind the views (afterViews runs
 * once they are bound).
 */
public abstract class ActionBar extends ActionBarHost {
    public Space leadingSpace;
    public ImageButton homeButton;
    public LinearLayout actionContainer;
    public RelativeLayout mainContainer;
    public ImageView titleIcon;
    public TextView titleText;
    public ViewGroup titleHeadingContainer;
    public TextView subTitle;
    public LinearLayout titleTextContainer;
    public ViewStub searchViewStub;
    public TintedImageView searchIcon;
    public ViewGroup titleContainer;
    public ViewGroup titleBox;
    public Space trailingSpace;

    public int dp24Offset;
    public int actionBarHeight;
    public int actionIconWidth;

    public ActionBarConfig builder;
    public final List<ActionBarAction> actions = new ArrayList<>();
    public ActionDropDownMenu dropDownMenu;
    public boolean viewsBound;

    public ActionBar(Context context) {
        this(context, new ActionBarConfig());
    }

    public ActionBar(Context context, ActionBarConfig config) {
        super(context);
        this.builder = config != null ? config : new ActionBarConfig();
    }

    /**
     * Runs once the views are bound: applies the current config.
     */
    public void afterViews() {
        viewsBound = true;
        applyBuilder();
    }

    public void setBuilder(ActionBarConfig config) {
        this.builder = config != null ? config : new ActionBarConfig();
    }

    /**
     * Sets the config and shows it.
     */
    public void update(ActionBarConfig config) {
        setBuilder(config);
        applyBuilder();
    }

    /**
     * Shows the current config again.
     */
    public void refresh() {
        applyBuilder();
    }

    /**
     * Shows the config: the home button (type 1) with its icon, the title and its colour, and the
     * config's actions. Before the views are bound it only keeps the config.
     */
    public void applyBuilder() {
        if (!viewsBound) {
            return;
        }
        ActionBarConfig config = this.builder;
        setVisibility(config.visibility);
        if (homeButton != null) {
            if (config.type == 1) {
                homeButton.setVisibility(View.VISIBLE);
                homeButton.setImageResource(config.homeIcon != 0 ? config.homeIcon : R.drawable.arrow_left);
                homeButton.setOnClickListener(v -> {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                });
            } else {
                homeButton.setVisibility(View.GONE);
            }
        }
        if (titleIcon != null) {
            if (config.titleIcon != 0) {
                titleIcon.setImageResource(config.titleIcon);
                titleIcon.setVisibility(View.VISIBLE);
            } else {
                titleIcon.setVisibility(View.GONE);
            }
        }
        setTitleValue(config.title);
        if (titleText != null && config.titleColor != 0) {
            titleText.setTextColor(getResources().getColor(config.titleColor));
        }
        actions.clear();
        actions.addAll(config.actions);
        showActions();
    }

    private void setTitleValue(Object title) {
        if (titleText == null) {
            return;
        }
        // An Integer is a string resource (0 is no title); anything else is shown as text.
        if (title instanceof Integer) {
            int res = (Integer) title;
            titleText.setText(res != 0 ? getResources().getString(res) : "");
        } else {
            titleText.setText(title == null ? "" : title.toString());
        }
    }

    public void setTitle(String title) {
        builder.title = title;
        if (titleText != null) {
            titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    public void addAction(ActionBarAction action) {
        actions.add(action);
        showActions();
    }

    public void clearActions() {
        actions.clear();
        showActions();
    }

    /**
     * The menu that the "more" action opens.
     */
    public void setDropDownMenu(ActionDropDownMenu menu) {
        this.dropDownMenu = menu;
    }

    private void showActions() {
        if (actionContainer == null) {
            return;
        }
        actionContainer.removeAllViews();
        for (final ActionBarAction action : actions) {
            ImageButton button = new ImageButton(getContext());
            button.setBackground(null);
            if (action.iconRes != 0) {
                button.setImageResource(action.iconRes);
            }
            button.setTag(action.id);
            button.setOnClickListener(v -> {
                if (dropDownMenu != null && "more".equals(action.id)) {
                    dropDownMenu.popupWindow.showAsDropDown(v);
                }
                action.onClick();
            });
            int width = actionIconWidth > 0 ? actionIconWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            actionContainer.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * What a screen asks of its action bar. type 1 shows the home (back) button; title is a string
     * resource (Integer) or text; homeIcon and titleColor are resources (0 keeps the default).
     */
    public static class ActionBarConfig {
        public int type;
        public int style;
        public Object title;
        public int titleIcon;
        public int titleColor;
        public int homeIcon;
        public int menuType;
        /** How the title is laid out: 0 shows it as plain text. */
        public int titleFlag;
        /** The action bar's own visibility (View.VISIBLE, GONE ...). */
        public int visibility = View.VISIBLE;
        public List<ActionBarAction> actions = new ArrayList<>();

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        /**
         * Takes the title of a navbar message given as JSON; a message without a title keeps the
         * current one.
         */
        public void setConfigJson(String json) {
            JsonElement message = JsonParser.parseString(json);
            if (message.isJsonObject()) {
                JsonElement navbarTitle = message.getAsJsonObject().get("title");
                if (navbarTitle != null && navbarTitle.isJsonPrimitive()) {
                    this.title = navbarTitle.getAsString();
                }
            }
        }
    }

    /**
     * An icon in the action bar; a tap calls onClick, which by default calls onAction.
     */
    public abstract static class ActionBarAction {
        public final String id;
        public final int iconRes;

        public ActionBarAction(String id, int iconRes) {
            this.id = id;
            this.iconRes = iconRes;
        }

        public void onAction() {
        }

        public void onClick() {
            onAction();
        }
    }
}
