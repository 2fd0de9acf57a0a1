/*
 * One click listener class serves four unrelated hosts, and the kind number fixed at construction
 * picks the action. The host must have the type that its kind casts to, otherwise onClick throws
 * ClassCastException.
 */
package com.dalveren.app.cws.view;

import android.view.View;

import com.dalveren.app.cws.model.CardItem;
import com.dalveren.app.dre.DREDebugActivity;
import com.dalveren.app.ui.auth2.login.BaseLoginView;
import com.dalveren.app.ui.auth2.login.v2.PhoneLoginView;
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2;

public final class DelegatingClickListener implements View.OnClickListener {
  public final Object host;
  public final int kind;
  public DelegatingClickListener(Object host, int kind){
    super();
    this.kind = kind;
    this.host = host;
  }

  @Override
  public void onClick(View view) {
    // Kinds 0, 1 and 2 are matched exactly; every other value, negatives included, goes to the
    // chat send view case.
    switch(kind) {
      case 0: {
        View.OnClickListener l = ((CardItem) host).getOnClickListener();
        // A card without its own listener turns the tap into a no-op.
        if (l != null) {
          l.onClick(view);
        }
        return;
      }
      case 1: {
        DREDebugActivity.downloadFromInput((DREDebugActivity) host, view);
        return;
      }
      case 2:{
        BaseLoginView loginView = (PhoneLoginView) host;
        loginView.getNavigator().navigate();
        return;
      }
      default:{
        ((ChatSendView2) host).toggleMorePanel();
      }
    }
  }
}
