/*
 * Three outcomes of a link attempt. Each carries a fixed integer code, 104, 105 or 106, which
 * getValue returns.
 */
package com.renreren.login.dispatch;

public enum RenrerenLinkResult {
  RENREREN_ACTION_CANCEL(104),
  RENREREN_LINK_FAILS(105),
  RENREREN_LINK_SUCCESS(106)
  ;

  private final int value;
  RenrerenLinkResult(int value){
      this.value = value;
  }

  public final int getValue() {
    return value;
  }
}
