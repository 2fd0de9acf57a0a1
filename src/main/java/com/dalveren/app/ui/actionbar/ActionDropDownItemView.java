/*
 * Builds one row of the drop-down menu, an icon and a title laid out horizontally. It inflates a
 * layout and wraps the two child views in a binding object that the menu fills in.
 */
package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.DimenHelper;
import com.dalveren.app.databinding.IconTextItemBinding;
import com.dalveren.app.ui.common.IconImageView_;

import org.jetbrains.annotations.NotNull;

import util.ViewFinder;

public final class ActionDropDownItemView extends LinearLayout {
  @NotNull
  public final IconTextItemBinding binding;

  public ActionDropDownItemView(@NotNull Context context) {
    super(context, null, 0);
    // Inflating with this view as the parent attaches the layout's children directly, so the
    // lookups below search inside this view.
    LayoutInflater.from(context).inflate(R.layout.action_drop_down_item_layout, this);
    IconImageView_ iconImageView;
    TextView textView;
    iconImageView = (IconImageView_) ViewFinder.findViewInGroup(R.id.action_icon, this);
    // Both views must exist; if either is missing, control falls through to the exception instead
    // of returning.
    if (iconImageView != null) {
      textView = (TextView) ViewFinder.findViewInGroup(com.facebook.R.id.text, this);
      if (textView != null) {
        this.binding =
            new IconTextItemBinding(
                this,
                iconImageView,
                textView);
        // The -2 values are WRAP_CONTENT for both dimensions, and orientation 0 is horizontal.
        this.setLayoutParams(new LayoutParams(-2, -2));
        this.setOrientation(0);
        this.setClickable(true);
        this.setPadding(DimenHelper.itemPaddingStart, 0, 0, 0);
        // The icon starts hidden, and the menu shows it only when an item supplies an icon.
        iconImageView.setVisibility(GONE);
        return;
      }
    }

    // Names whichever ID failed: the text ID when the icon was found, otherwise the icon ID.
    throw (new NullPointerException("Missing required view with ID: "
        .concat(this.getResources().getResourceName(
            iconImageView != null ? com.facebook.R.id.text : R.id.action_icon))));
  }

  public final void setDividerVisibility(boolean visible) {
    this.setBackgroundResource(visible
        ? R.drawable.popup_menu_background_highlight
        : R.drawable.common_gray_background_highlight);
  }
}
