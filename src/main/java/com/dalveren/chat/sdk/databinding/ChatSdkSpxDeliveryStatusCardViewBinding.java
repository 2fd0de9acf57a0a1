package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout chat_sdk_spx_delivery_status_card_view.
 */
public final class ChatSdkSpxDeliveryStatusCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView parcelItemsContainer;

  @NonNull
  public final LinearLayout expandCollapseContainer;

  @NonNull
  public final TextView tvExpandCollapse;

  @NonNull
  public final ImageView ivExpandCollapseIcon;

  @NonNull
  public final LinearLayout deliveryAddressContainer;

  @NonNull
  public final TextView tvDeliveryAddress;

  @NonNull
  public final LinearLayout payInAdvanceButton;

  @NonNull
  public final TextView payInAdvanceButtonTv;

  @NonNull
  public final TextView viewOrderDetailsButton;

  private ChatSdkSpxDeliveryStatusCardViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.parcelItemsContainer = rootView.findViewById(R.id.parcel_items_container);
    this.expandCollapseContainer = rootView.findViewById(R.id.expand_collapse_container);
    this.tvExpandCollapse = rootView.findViewById(R.id.tv_expand_collapse);
    this.ivExpandCollapseIcon = rootView.findViewById(R.id.iv_expand_collapse_icon);
    this.deliveryAddressContainer = rootView.findViewById(R.id.delivery_address_container);
    this.tvDeliveryAddress = rootView.findViewById(R.id.tv_delivery_address);
    this.payInAdvanceButton = rootView.findViewById(R.id.pay_in_advance_button);
    this.payInAdvanceButtonTv = rootView.findViewById(R.id.pay_in_advance_button_tv);
    this.viewOrderDetailsButton = rootView.findViewById(R.id.view_order_details_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkSpxDeliveryStatusCardViewBinding bind(@NonNull View rootView) {
    return new ChatSdkSpxDeliveryStatusCardViewBinding((LinearLayout) rootView);
  }
}
