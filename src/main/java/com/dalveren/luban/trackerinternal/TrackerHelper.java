/*
 * Holds one shared EventSendCallback that logs the start, error and success of an event send under
 * the TrackerHelper tag. Each log line names the send's tag. It only writes log lines and keeps no
 * state between calls.
 */
package com.dalveren.luban.trackerinternal;

import app.text.StringFormatter;
import app.text.MessageFormatter;
import app.text.format.ExceptionUtil;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.trackerinternal.base.utils.EventSendCallback;

import org.jetbrains.annotations.NotNull;

public final class TrackerHelper
{
  @NotNull
  public static final EventSendCallback eventListener = new EventSendCallback()
  {
    @Override
    public final void onStartSendEvents(String paramString)
    {
      LLog localLLog = LLog.INSTANCE;
      LLog.log("TrackerHelper", MessageFormatter.concat("onStartSendEvents, tag: ", paramString));
    }
    
    @Override
    public final void onErrorSendEvents(String paramString, Exception paramException)
    {
      LLog localLLog = LLog.INSTANCE;
      // The prefix "onErrorSendEvents, tag: <tag>, e: " is built first, then handed with the
      // exception to ExceptionUtil.format to produce the logged text.
      LLog.log("TrackerHelper", ExceptionUtil.format(paramException, StringFormatter.builderOf("onErrorSendEvents, tag: ", paramString, ", e: ")));
    }
    
    @Override
    public final void onSuccessSendEvents(String paramString)
    {
      LLog localLLog = LLog.INSTANCE;
      LLog.log("TrackerHelper", MessageFormatter.concat("onSuccessSendEvents, tag: ", paramString));
    }
  };
}
