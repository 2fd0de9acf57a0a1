/*
 * Click handler that returns the chosen point to the caller. With no locationInfo it posts a
 * prompt string instead. With an address it puts locationInfo.toJson() in the result Intent under
 * "location" and closes the window. A point without an address does nothing.
 */
package com.dalveren.app.ui.maps;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.internal.g;
import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.ixtefen.location.LocationService;
import com.google.android.play.core.splitinstall.o0;

public final class SendLocationClickListener implements View.OnClickListener {
   public final HmsMapLocationSelectView picker;
   @Override
   public final void onClick(View view) {
      LocationService.LocationInfo locationInfo = picker.locationInfo;
      if (locationInfo == null) {
         String string = o0.t(R.string.sp_label_locate_position);
         if (string != null) {
            ThreadManager2.getInstance().post(new g(string, 4));
         }
      } else if (!TextUtils.isEmpty(locationInfo.address)) {
         Intent intent = new Intent();
         intent.putExtra("location", picker.locationInfo.toJson());
         // -1 is Activity.RESULT_OK.
         picker.getActivity().setResult(-1, intent);
         picker.closeWindow();
      }
   }

   public SendLocationClickListener(HmsMapLocationSelectView picker) {
      this.picker = picker;
   }
}
