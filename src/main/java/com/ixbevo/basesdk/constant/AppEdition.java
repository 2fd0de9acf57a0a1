/*
 * App edition constants, with UNKNOWN as the last of nine.
 */
package com.ixbevo.basesdk.constant;

public enum AppEdition {
  SHOPEE,
  SHOPEE_LITE,
  SHOPEE_PAY,
  PARTNER,
  MITRA,
  BANK,
  FOOD_DRIVER,
  SHOPEE_SELLER,
  UNKNOWN
}
