/*
 * Lists the in-app review kinds with fixed integer codes 1 to 4 and maps a possibly null code back
 * to a constant, falling back to UNKNOWN.
 */
package com.dalveren.addon.inappreview.proto;

import org.jetbrains.annotations.NotNull;

public enum InAppReviewType {
  RN_POPUP(1),
  INSERTED_COMPONENT(2),
  NATIVE_GOOGLE_PLAY_API(3),
  UNKNOWN(4)
  ;

  /**
   * A TypeFinder instance is created in the static block, but its fromValue is static, so calls
   * through it and through InAppReviewType.fromValue run the same lookup.
   */
  @NotNull
  public static final InAppReviewType.TypeFinder Companion;
  private final int value;

  private InAppReviewType(int value) {
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

  @NotNull
  public static InAppReviewType fromValue(Integer value) {
    return TypeFinder.fromValue(value);
  }

  static {
    Companion = new InAppReviewType.TypeFinder();
  }

  public static final class TypeFinder {

    /** Returns the type with the given value, or UNKNOWN when none matches or the value is null. */
    @NotNull
    public static InAppReviewType fromValue(Integer value) {
      InAppReviewType result;
      result = null;
      if (value != null) {
          for(InAppReviewType type: InAppReviewType.values()) {
            // The Integer is unboxed here, which the null check above keeps from throwing; for
            // example, 3 matches NATIVE_GOOGLE_PLAY_API, while 9 matches nothing and becomes
            // UNKNOWN.
            if (type.getValue() == value) {
              result = type;
              break;
            }
          }

        if (result == null) {
          result = InAppReviewType.UNKNOWN;
        }

        return result;
      } else {
        result = InAppReviewType.UNKNOWN;
      }

      return result;
    }
  }
}
