/*
 * Builds one Retrofit chat service from the Builder's OkHttp client, base URL and timeout, then
 * creates a task object per endpoint, and all of them share that service. To run a request, a
 * caller passes a request object and a callback to a task's execute; sendLog does the same for log
 * entries. If the builder has no client or no base URL, every field stays null.
 */
package com.dalveren.livechat.chatcore.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalveren.livechat.chatcore.ChatManager;
import com.dalveren.livechat.chatcore.network.executor.NetworkExecutor;
import com.dalveren.livechat.chatcore.network.service.ChatApi;
import com.dalveren.livechat.chatcore.network.task.ChatCheckTask;
import com.dalveren.livechat.chatcore.network.task.ChatMessageTask;
import com.dalveren.livechat.chatcore.network.task.EndChatTask;
import com.dalveren.livechat.chatcore.network.task.LogEntry;
import com.dalveren.livechat.chatcore.network.task.LogReportingTask;
import com.dalveren.livechat.chatcore.network.task.SessionInfoTask;
import com.dalveren.livechat.chatcore.util.LogReportingUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkClient {
  public ChatApi chatApi;

  public OkHttpClient httpClient;

  public ChatMessageTask chatMessageTask;
  public EndChatTask endChatTask;
  public ChatCheckTask chatCheckTask;
  public LogReportingTask logTask;
  public SessionInfoTask sessionInfoTask;

  public NetworkClient(Builder builder) {
    // With no client or an empty base URL nothing is built, so chatApi, httpClient and every task
    // stay null and callers must check for that first.
    if (builder.client == null || TextUtils.isEmpty(builder.baseUrl)) return;
    // A negative timeout falls back to 15 seconds, while zero is passed through unchanged.
    if (builder.timeout < 0) builder.timeout = 15;
    // newBuilder derives a separate client, so the caller's client keeps its own connect timeout.
    httpClient = builder.client.newBuilder()
        .connectTimeout(builder.timeout, TimeUnit.SECONDS)
        .build();
    Retrofit.Builder builder0 = new Retrofit.Builder();
    builder0.client(httpClient);
    builder0.baseUrl(builder.baseUrl);
    builder0.addConverterFactory(GsonConverterFactory.create(new Gson()));
    chatApi = builder0.build().create(ChatApi.class);

    chatMessageTask = new ChatMessageTask(chatApi);
    endChatTask = new EndChatTask(chatApi);
    chatCheckTask = new ChatCheckTask(chatApi);
    // The log task is created only when the chat manager reports started at construction time;
    // otherwise logTask stays null and sendLog drops every entry.
    if (Boolean.valueOf(ChatManager.getInstance().started)) {
      LogReportingUtils logReportingUtils = LogReportingUtils.INSTANCE;
      logTask = new LogReportingTask(chatApi);
    }
    sessionInfoTask = new SessionInfoTask(chatApi);
  }

  public static final class Builder {
    public OkHttpClient client;
    public String baseUrl;
    public long timeout;
  }

  /**
   * Fire-and-forget log send with the empty callback. LogEntry maps str to the session key, str2
   * to the message, z to urgent and z2 to silent. It does nothing when logTask is null.
   */
  public final void sendLog(String str, String str2, boolean z, boolean z2) {
    NetworkExecutor networkExecutor = logTask;
    if (networkExecutor != null) {
      networkExecutor.execute(LogReportingTask.EMPTY_CALLBACK,
          new LogEntry(str, str2, z, z2));
    }
  }
}
