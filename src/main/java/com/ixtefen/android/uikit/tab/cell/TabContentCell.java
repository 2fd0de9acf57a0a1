package com.ixtefen.android.uikit.tab.cell;

/**
 * What the tab host tells a tab's content: shown, hidden, destroyed, asked to refresh, and
 * released when its page is dropped.
 */
public interface TabContentCell {

    void onShow();

    void onHide();

    void onDestroy();

    void refresh();

    void release();
}
