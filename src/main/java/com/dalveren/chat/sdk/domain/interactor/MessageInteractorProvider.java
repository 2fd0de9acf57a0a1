/*
 * Provider that builds a new ProcessScamDataInteractor on each get() call. It resolves the
 * dispatcher, MessageStore and BizChatParser providers at that moment and passes them to the
 * constructor in that order. The constructor only keeps the providers, so nothing is resolved
 * before get() runs.
 */
package com.dalveren.chat.sdk.domain.interactor;

import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.store.MessageStore;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MessageInteractorProvider implements Provider {

  public final Provider<CoroutineDispatcher> dispatcher;

  public final Provider<MessageStore> store;

  public final Provider<BizChatParser> mapper;

  public MessageInteractorProvider(Provider<CoroutineDispatcher> dispatcher, Provider<MessageStore> store, Provider<BizChatParser> mapper) {
    this.dispatcher = dispatcher;
    this.store = store;
    this.mapper = mapper;
  }

  @Override
  public final Object get() {
    return new ProcessScamDataInteractor(this.dispatcher.get(), this.store.get(), this.mapper.get());
  }

}
