/*
 * Value class for two integer promotion settings read from the JSON keys merchant_scope and
 * merchant_payment_flow. Equality and hashing use both fields, so two instances with the same pair
 * compare equal.
 */
package com.dalveren.app.csb.network;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class PromoInfo {
  @SerializedName("merchant_scope")
  private final int merchantScope;
  @SerializedName("merchant_payment_flow")
  private final int merchantPaymentFlow;

  /**
   * Both fields start at zero. When Gson builds an instance it sets them afterwards from the JSON,
   * so a missing key leaves zero.
   */
  public PromoInfo() {
    merchantScope = 0;
    merchantPaymentFlow = 0;
  }

  @Override
  @NotNull
  public String toString() {
    StringBuilder builder = Invoker.toStringBuilder("CsBPromoInfo(merchantScope=");
    builder.append(this.merchantScope);
    builder.append(", merchantPaymentFlow=");
    return b0.b(builder, this.merchantPaymentFlow, ')');
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PromoInfo)) {
      return false;
    }
    PromoInfo promoInfo = (PromoInfo) obj;
    if (this.merchantScope != promoInfo.merchantScope) {
      return false;
    }
    return this.merchantPaymentFlow == promoInfo.merchantPaymentFlow;
  }

  @Override
  public int hashCode() {
    // Computes 31 * scope + flow; for scope 2 and flow 3 the hash is 65.
    return Integer.hashCode(this.merchantPaymentFlow) + (Integer.hashCode(this.merchantScope) * 31);
  }
}
