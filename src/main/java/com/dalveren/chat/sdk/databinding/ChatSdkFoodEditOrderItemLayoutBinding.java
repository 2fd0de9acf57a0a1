package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout chat_sdk_food_edit_order_item_layout, bound on the view it was inflated
 * into.
 */
public final class ChatSdkFoodEditOrderItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView addedItemsLabel;

  @NonNull
  public final LinearLayout addedItemsList;

  @NonNull
  public final AppCompatTextView addedItemsViewMore;

  @NonNull
  public final View addedItemsDivider;

  @NonNull
  public final AppCompatTextView removedItemsLabel;

  @NonNull
  public final LinearLayout removedItemsList;

  @NonNull
  public final AppCompatTextView removedItemsViewMore;

  @NonNull
  public final View removedItemsDivider;

  @NonNull
  public final AppCompatTextView buttonAction;

  private ChatSdkFoodEditOrderItemLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.title = rootView.findViewById(R.id.title);
    this.addedItemsLabel = rootView.findViewById(R.id.added_items_label);
    this.addedItemsList = rootView.findViewById(R.id.added_items_list);
    this.addedItemsViewMore = rootView.findViewById(R.id.added_items_view_more);
    this.addedItemsDivider = rootView.findViewById(R.id.added_items_divider);
    this.removedItemsLabel = rootView.findViewById(R.id.removed_items_label);
    this.removedItemsList = rootView.findViewById(R.id.removed_items_list);
    this.removedItemsViewMore = rootView.findViewById(R.id.removed_items_view_more);
    this.removedItemsDivider = rootView.findViewById(R.id.removed_items_divider);
    this.buttonAction = rootView.findViewById(R.id.button_action);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkFoodEditOrderItemLayoutBinding bind(@NonNull View rootView) {
    ChatSdkFoodEditOrderItemLayoutBinding binding = new ChatSdkFoodEditOrderItemLayoutBinding(rootView);
    if (binding.title == null || binding.buttonAction == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.button_action)));
    }
    return binding;
  }
}
