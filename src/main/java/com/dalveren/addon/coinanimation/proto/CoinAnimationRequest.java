/*
 * Gson-mapped value object holding a starting coin count and an amount to add, with equality and
 * hashing over both fields. Neither field has a setter or constructor argument here, so values
 * arrive through reflection-based parsing.
 */
package com.dalveren.addon.coinanimation.proto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CoinAnimationRequest {
  @SerializedName("currentCoins")
  private long currentCoins;

  @SerializedName("coinsToAdd")
  private long coinsToAdd;

  @NotNull
  @Override
  public final String toString() {
    return "CoinAnimationRequest(currentCoins="
        + currentCoins
        + ", coinsToAdd="
        + coinsToAdd
        + ')';
  }

  public final long getCoinsToAdd() {
    return coinsToAdd;
  }

  public final long getCurrentCoins() {
    return currentCoins;
  }

  /**
   * Zero and negative amounts both count as nothing to add, so a request with coinsToAdd of -5
   * reports true.
   */
  public final boolean isNothingToAdd() {
    return coinsToAdd <= 0;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CoinAnimationRequest)) return false;

    CoinAnimationRequest coinAnimationRequest = (CoinAnimationRequest) o;
    if (this.currentCoins != coinAnimationRequest.currentCoins) return false;
    if (this.coinsToAdd != coinAnimationRequest.coinsToAdd) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    // Each long is folded to an int by XORing its high and low halves, then combined as 31 times
    // the first plus the second; int overflow simply wraps.
    return (int) (currentCoins ^ (currentCoins >>> 32)) * 31
        + (int) (coinsToAdd ^ (coinsToAdd >>> 32));
  }
}
