package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.dalveren.app.util.EventBusUtil;

/**
 * The action bar's search field (SearchView_ binds searchEdit and crossButton from
 * action_bar_search_layout): each change of the text is posted as SEARCH_TEXT_CHANGED with the
 * text; the keyboard's search key hides the keyboard.
 */
public class SearchView extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener {
    public EditText searchEdit;
    public ImageButton crossButton;
    /**
     * The text searched for now.
     */
    public String searchText = "";

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.equals(searchText)) {
            return;
        }
        searchText = text;
        EventBusUtil.sendEvent("SEARCH_TEXT_CHANGED", new BusEvent(text));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return true;
    }
}
