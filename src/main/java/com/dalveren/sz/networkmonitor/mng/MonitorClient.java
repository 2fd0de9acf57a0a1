/*
 * HTTP service built on BaseHttpService, with one shared instance created eagerly by the nested
 * holder.
 */
package com.dalveren.sz.networkmonitor.mng;

import com.dalveren.sz.szhttp.BaseHttpService;

public final class MonitorClient extends BaseHttpService {

  public static final class SingletonHolder {

    public static MonitorClient instance = new MonitorClient();
  }
}
