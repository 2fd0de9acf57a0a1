/*
 * Decides what get() builds from the id fixed at construction. Both constructor arguments come
 * from the two wrapped providers, which are queried again on every call, so each get() returns a
 * new object.
 */
package com.dalveren.chat.sdk.data.utils;

import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.domain.data.ConcurrentSetHolder;
import com.dalveren.chat.sdk.domain.interactor.GetBizChatConfigInteractor;
import com.dalveren.chat.sdk.domain.repository.MessageRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SwitchingProvider implements Provider {
  public final int id;

  public final Provider firstProvider;

  public final Provider secondProvider;

  public SwitchingProvider(Provider firstProvider, Provider secondProvider, int id) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.id = id;
  }

  @Override
  public Object get() {
    // Id 0 builds a BizChatDependencies. Any other id, negatives included, builds a
    // GetBizChatConfigInteractor. The two providers must yield the types cast for the chosen id,
    // or get() throws ClassCastException.
    switch (id) {
      case 0:
      return new BizChatDependencies((MessageStore) firstProvider.get(), (ConcurrentSetHolder) secondProvider.get());

      default:
      return new GetBizChatConfigInteractor((CoroutineDispatcher) firstProvider.get(), (MessageRepository) secondProvider.get());
    }
  }
}
