/*
 * Holds three single-thread executors, each built on first access by a lazy delegate whose
 * initializer is a function object. The data and repository services each run their tasks one at a
 * time in submission order. The network service can also delay and repeat tasks, and getScheduler
 * returns that same instance for the periodic send.
 */
package com.dalveren.luban.trackerinternal.base.manager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ExecutorServices {

  /**
   * lazy without a mode is synchronized, so concurrent first reads still create one executor.
   */
  private val dataServiceLazy by lazy(DataExecutorInit)

  private val networkServiceLazy by lazy(NetworkExecutorInit)

  private val repositoryServiceLazy by lazy(RepositoryExecutorInit)

  val dataService: ExecutorService get() = dataServiceLazy

  val networkService: ScheduledExecutorService get() = networkServiceLazy

  val repositoryService: ExecutorService get() = repositoryServiceLazy

  /** The scheduler of the periodic send: the network service. */
  @JvmStatic
  fun getScheduler(): ScheduledExecutorService = networkService

  private object DataExecutorInit : () -> ExecutorService {
    override fun invoke() = Executors.newSingleThreadExecutor()
  }

  private object NetworkExecutorInit : () -> ScheduledExecutorService {
    override fun invoke() = Executors.newSingleThreadScheduledExecutor()
  }

  private object RepositoryExecutorInit : () -> ExecutorService {
    override fun invoke() = Executors.newSingleThreadExecutor()
  }
}
