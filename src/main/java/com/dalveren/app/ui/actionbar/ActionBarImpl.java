package com.dalveren.app.ui.actionbar;

import android.content.Context;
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

/**
 * The action bar that pages build in code: inflates action_bar_layout at once and binds its views.
 */
public class ActionBarImpl extends ActionBar {
    public ActionBarImpl(Context context) {
        super(context);
        this.dp24Offset = getResources().getDimensionPixelOffset(R.dimen.dp24);
        this.actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        this.actionIconWidth = getResources().getDimensionPixelSize(R.dimen.action_icon_width);
        inflate(context, R.layout.action_bar_layout, this);
        this.leadingSpace = findViewById(R.id.leading_space);
        this.homeButton = findViewById(R.id.home_btn);
        this.actionContainer = findViewById(R.id.action_container);
        this.mainContainer = findViewById(R.id.main_container);
        this.titleIcon = findViewById(R.id.title_icon);
        this.titleText = findViewById(R.id.title_text);
        this.titleHeadingContainer = findViewById(R.id.title_heading_container);
        this.subTitle = findViewById(R.id.sub_title);
        this.titleTextContainer = findViewById(R.id.title_text_container);
        this.searchViewStub = findViewById(R.id.search_view_stub);
        this.searchIcon = findViewById(R.id.search_icon);
        this.titleContainer = findViewById(R.id.title_container);
        this.titleBox = findViewById(R.id.title_box);
        this.trailingSpace = findViewById(R.id.trailing_space);
        afterViews();
    }
}
