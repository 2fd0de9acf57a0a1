package com.dalveren.luban.api.denominatorreport;

/**
 * Holds two DRE states with explicit codes, DRE_INIT 0 and DRE_ERROR_OCCUR 1, and getValue returns
 * the stored code.
 */
public enum DreState {
   DRE_INIT(0),
   DRE_ERROR_OCCUR(1);

   private final int value;

   private DreState(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
