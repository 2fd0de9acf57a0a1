/*
 * Builds a popup list from a MenuData, turning each MenuItem2 into a row view inside a vertical
 * container. Clicking a row dismisses the popup and passes that item's id and extra to the menu's
 * listener. The row's tag carries the id and extra from construction to the click handler, so rows
 * and items are never matched by position.
 */
package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.DimenHelper;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;

import java.util.ArrayList;

public final class ActionDropDownMenu implements View.OnClickListener {
  public MenuData menuData;
  public LinearLayout container;
  public PopupWindow popupWindow;
  public View rootView;

  public ActionDropDownMenu(Context context, MenuData menuData) {
    this.menuData = menuData;
    popupWindow = new PopupWindow(context);

    rootView = View.inflate(context, R.layout.action_drop_down_layout, null);
    container = rootView.findViewById(R.id.container);
    popupWindow.setWindowLayoutMode(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    popupWindow.setContentView(rootView);
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());

    int i = 0;
    for (MenuItem2 menuItem : menuData.items) {
      ActionDropDownItemView itemView = new ActionDropDownItemView(context);
      // The icon is hidden only when the item has neither an image URL nor a positive icon
      // resource.
      itemView.binding.icon.setVisibility(
          TextUtils.isEmpty(menuItem.imageUrl) && menuItem.iconResId <= 0
              ? View.GONE
              : View.VISIBLE);
      // Title precedence is a nonzero titleResId first, then a non-empty title string, otherwise
      // an empty string.
      itemView.binding.title.setText(
          menuItem.titleResId != 0
              ? o0.t(menuItem.titleResId)
              : !TextUtils.isEmpty(menuItem.title) ? menuItem.title : "");
      // Every row but the last gets the highlight background. With three items, rows 0 and 1 get
      // it and row 2 gets the gray one.
      itemView.setDividerVisibility(i < menuData.items.size() - 1);
      // A positive icon resource takes priority over an image URL when both are set.
      if (menuItem.iconResId > 0) {
        itemView.binding.icon.setImageResource(menuItem.iconResId);
        itemView.binding.icon.applyTint();
        itemView.binding.icon.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(menuItem.imageUrl)) {
        ImageRequestBuilder request =
            ImageLoaderManager.getLoader()
                .with(itemView.getContext())
                .load(menuItem.imageUrl);
        // The loaded image is fitted into a square twice the half-size dimension on each side.
        int iconSize = DimenHelper.iconHalfSize * 2;
        request.overrideSize(iconSize, iconSize);
        request.setScaleType(ScaleType.CENTER_INSIDE);
        request.into(itemView.binding.icon);
        itemView.binding.icon.setVisibility(View.VISIBLE);
      }
      // onClick reads this pair back, with the id boxed as an Integer.
      itemView.setTag(new Pair<>(menuItem.id, menuItem.extra));
      itemView.setOnClickListener(this);
      // Row height is twice itemHalfHeight, and the width fills the container.
      container.addView(
          itemView,
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, 2 * DimenHelper.itemHalfHeight));
      ++i;
    }
  }

  @Override
  public final void onClick(View view) {
    // The popup closes before the listener runs. A null listener causes a NullPointerException
    // after the popup has been dismissed.
    popupWindow.dismiss();
    Pair<?, ?> itemData = (Pair<?, ?>) view.getTag();
    menuData.listener.onItemClick((Integer) itemData.first, itemData.second);
  }

  public interface ItemClickListener {
    void onItemClick(int id, Object extra);
  }

  public static final class MenuData {
    public ArrayList<MenuItem2> items = new ArrayList<>();
    public ItemClickListener listener;
  }

  public static final class MenuItem2 {
    public int id;
    public String title;
    public int titleResId;
    public Object extra;
    public int iconResId;
    public String imageUrl;

    public MenuItem2(String title) {
      // Items made from a title alone get id 900 and no extra.
      this.id = 900;
      this.title = title;
      this.extra = null;
    }

    public MenuItem2(String title, String imageUrl, int id, Object extra) {
      this.id = id;
      this.title = title;
      this.extra = extra;
      this.imageUrl = imageUrl;
    }

    public MenuItem2(int id, int titleResId, int iconResId) {
      this.id = id;
      this.titleResId = titleResId;
      this.extra = null;
      this.iconResId = iconResId;
    }
  }
}
