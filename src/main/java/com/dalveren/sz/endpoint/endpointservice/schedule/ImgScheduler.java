/*
 * Produces an ImgScheduleResult by asking UrlGenerator for a (url, code) pair and looking up the
 * code's message in ErrorCodes.errorMessages.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.chinanetcenter.wcs.android.entity.c;
import com.dalveren.sz.endpoint.endpointservice.consant.ErrorCodes;
import com.dalveren.sz.endpoint.endpointservice.schedule.urlgenerate.UrlGenerator;

public final class ImgScheduler {
  @NonNull
  public static ImgScheduleResult schedule(String source, int option, String extra) {
    try {
      Pair pair = UrlGenerator.getUrlResult(source, option, extra);
      String url = (String)pair.first;
      int code = ((Integer)pair.second).intValue();
      String msg = ErrorCodes.errorMessages.get(pair.second);
      ImgScheduleResult imgScheduleResult = new ImgScheduleResult(url, code, msg);
      imgScheduleResult.toString();
      c.k();
      return imgScheduleResult;
    } catch (Throwable throwable) {
      return new ImgScheduleResult(throwable.toString());
    } 
  }
}
