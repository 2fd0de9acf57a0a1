/*
 * Gson model of an order card: @SerializedName ties each JSON key to a private field, and since
 * there are only getters, values arrive through Gson's reflective deserialization.
 */
package com.dalveren.chat.sdk.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCard {

  /**
   * The annotation string, not the field name, must match the JSON key; changing it leaves the
   * field null after parsing.
   */
  @SerializedName("button_action_apprl")
  private String buttonActionAppLink;

  @SerializedName("button_action_text")
  private String buttonActionText;

  /**
   * Stays null, not an empty list, when the key is absent from the JSON.
   */
  @SerializedName("item_image")
  private List<String> itemImages;

  @SerializedName("order_id")
  private String orderId;

  @SerializedName("order_status")
  private String orderStatus;

  @SerializedName("order_sn")
  private String orderSn;

  @SerializedName("price_info")
  private String priceInfo;

  public OrderCard() {
  }

  public final String getButtonActionAppLink() {
    return this.buttonActionAppLink;
  }

  public final String getButtonActionText() {
    return this.buttonActionText;
  }

  public final List<String> getItemImages() {
    return this.itemImages;
  }

  public final String getOrderId() {
    return this.orderId;
  }

  public final String getOrderStatus() {
    return this.orderStatus;
  }

  public final String getPriceInfo() {
    return this.priceInfo;
  }
}
