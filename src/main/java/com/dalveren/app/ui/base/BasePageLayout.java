package com.dalveren.app.ui.base;

import android.content.Context;

import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarImpl;

/**
 * The page layout of BaseActivity's pages: an ActionBarLayout whose action bar the page sets up.
 * When the layout is made, a page with its action bar enabled fills a new ActionBarConfig
 * (onConfigureActionBar) and the bar shows it; any other page shows its content without the bar.
 */
public abstract class BasePageLayout extends ActionBarLayout {

    public BasePageLayout(Context context) {
        super(context);
        this.actionBar = createActionBar(context);
        if (isActionBarEnabled()) {
            ActionBar.ActionBarConfig config = new ActionBar.ActionBarConfig();
            onConfigureActionBar(config);
            setActionBarCallback(config);
        } else {
            refreshLayout();
        }
    }

    /**
     * Fills the action bar's configuration (type, title, actions) for this page.
     */
    public abstract void onConfigureActionBar(ActionBar.ActionBarConfig callback);

    public abstract boolean isActionBarEnabled();

    /**
     * The action bar this layout shows; the app's standard one unless a layout makes its own.
     */
    public ActionBar createActionBar(Context context) {
        return new ActionBarImpl(context);
    }
}
