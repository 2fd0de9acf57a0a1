/*
 * Resolves the NetworkModuleApi once at construction and uses it to report TCP records.
 * reportTcpInfo tags a NetInfo as a tcp record and hands it to the API when one was found. It then
 * removes that request's entries from the four per-request maps in the shared TcpMonitorState, so
 * finished requests do not stay in them.
 */
package com.dalveren.app.apm.network.http;

import app.text.bundle.AnalyticsCallbackHelper;
import com.dalveren.app.network.tcp.monitor.TcpMonitorState;
import com.dalveren.luban.api.network.NetworkModuleApi;
import com.dalveren.luban.api.network.okhttp.data.NetInfo;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.utils.context.AppContext;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class TcpNetworkReporter {
  /**
   * Null when the lookup failed before the app context was initialized. reportTcpInfo then skips
   * reporting but still clears the per-request state.
   */
  public final NetworkModuleApi networkModuleApi;

  public TcpNetworkReporter(int i) {
    ConcurrentHashMap<Object, Function0<Object>> factories = SpearRegistry.FACTORIES;
    NetworkModuleApi api;
    try {
      // Lookup order is resolver first, then registered factory. After initialization, an empty
      // result throws a RuntimeException naming the interface.
      api = SpearStore.resolve(NetworkModuleApi.class);
    } catch (Throwable e) {
      api = null;
    }
    if (api == null) {
      if (AppContext.isInitialized) {
        Function0<Object> block = SpearRegistry.FACTORIES.get(NetworkModuleApi.class);
        Object namedBinding = block != null ? block.invoke() : null;
        api = (NetworkModuleApi) (namedBinding instanceof NetworkModuleApi ? namedBinding : null);
        if (api == null) {
          throw new RuntimeException(AnalyticsCallbackHelper.appendClassName(NetworkModuleApi.class, Invoker.toStringBuilder("get "), " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"));
        }
      } else {
        try {
          Function0<Object> block2 = SpearRegistry.FACTORIES.get(NetworkModuleApi.class);
          Object namedBinding2 = block2 != null ? block2.invoke() : null;
          api = (NetworkModuleApi) (namedBinding2 instanceof NetworkModuleApi ? namedBinding2 : null);
        } catch (Throwable e2) {
        }
      }
    }
    this.networkModuleApi = api;
  }

  public final void reportTcpInfo(@NotNull NetInfo netInfo) {
    // The record type is set before reporting, so the API receives the tagged object.
    netInfo.setRecordType("tcp");
    NetworkModuleApi networkModuleApi = this.networkModuleApi;
    if (networkModuleApi != null) {
      networkModuleApi.reportNetworkData(netInfo, false);
    }
    String remoteIp = TcpMonitorState.INSTANCE.getRemoteIp();
    String requestID = netInfo.getRequestID();
    // Cleanup is keyed by the request ID and runs whether or not the API was present. An exception
    // from reportNetworkData would skip all four removals.
    TcpMonitorState.INSTANCE.getNetInfoMap().remove(requestID);
    TcpMonitorState.INSTANCE.getQueueStartTimes().remove(requestID);
    TcpMonitorState.INSTANCE.getResponseStartTimes().remove(requestID);
    TcpMonitorState.INSTANCE.getResponseEndTimes().remove(requestID);
  }

  /**
   * Delegates with 0; the other constructor never reads its int argument.
   */
  public TcpNetworkReporter() {
    this(0);
  }
}
